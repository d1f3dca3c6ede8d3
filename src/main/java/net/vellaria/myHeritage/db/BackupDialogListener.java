/*
 * Starts a database backup when a dialog button is pressed, but only if external storage is
 * mounted. Otherwise it warns with a long toast and closes the manager at once.
 */
package net.vellaria.myHeritage.db;

import android.content.DialogInterface;
import android.widget.Toast;

import net.vellaria.myHeritage.R;
import net.vellaria.support.ImageFileUtils;

/**
 * ダイアログのボタン押下時にバックアップ処理を開始する
 * DialogInterface.OnClickListenerの実装。
 */
final class BackupDialogListener implements DialogInterface.OnClickListener {
    final MyHeritageDBManager manager;

    /**
     * コンストラクタ<br />
     *
     * @param dbManager	MyHeritageDBManagerのインスタンス
     */
    BackupDialogListener(MyHeritageDBManager dbManager) {
        this.manager = dbManager;
    }

    /**
     * ダイアログ押下時の処理<br />
     *
     * @param dialog	押下されたダイアログ
     * @param which	押下されたボタンの種類（DialogInterface.BUTTON_POSITIVE 等）
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (ImageFileUtils.isExternalStorageMounted()) {
            // The task takes over from here: it shows its own progress dialog and finishes the
            // manager when the copy ends.
            new BackupTask(manager).execute();
        } else {
            Toast.makeText(manager, R.string.external_storage_unavailable_cancel, Toast.LENGTH_LONG).show();
            // Nothing has been started at this point, so the manager is finished immediately after
            // the warning.
            manager.finish();
        }
    }
}
