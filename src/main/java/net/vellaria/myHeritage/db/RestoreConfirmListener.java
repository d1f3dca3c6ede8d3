/*
 * Starts the database restore task when a dialog button is pressed, if external storage is
 * mounted. Otherwise it warns with a long toast and finishes the manager. The button pressed does
 * not change what happens.
 */
package net.vellaria.myHeritage.db;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.Toast;

import net.vellaria.myHeritage.R;
import net.vellaria.support.ImageFileUtils;

/**
 * ダイアログのボタン押下時にデータ回復処理を開始する
 * DialogInterface.OnClickListenerの実装。
 */
final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final MyHeritageDBManager manager;

    /**
     * コンストラクタ<br />
     *
     * @param dbManager MyHeritageDBManagerのインスタンス
     */
    RestoreConfirmListener(MyHeritageDBManager dbManager) {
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
            // The task runs on its own. This listener does not finish the manager on this branch.
            new DbRestoreTask(manager).execute();
            // This blocks the calling thread for 500 ms right after the task is started.
            SystemClock.sleep(500);
        } else {
            Toast.makeText(manager, R.string.external_storage_unavailable_cancel, Toast.LENGTH_LONG).show();
            manager.finish();
        }
    }
}
