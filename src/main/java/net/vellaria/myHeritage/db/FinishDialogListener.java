package net.vellaria.myHeritage.db;

import android.content.DialogInterface;

/**
 * ダイアログのボタン押下時に MyHeritageDBManager を終了する
 * DialogInterface.OnClickListenerの実装。
 */
final class FinishDialogListener implements DialogInterface.OnClickListener {
    /**
     * Holds the manager so any button press can close it.
     */
    final MyHeritageDBManager manager;

    /**
     * コンストラクタ<br />
     *
     * @param dbManager MyHeritageDBManagerのインスタンス
     */
    FinishDialogListener(MyHeritageDBManager dbManager) {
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
        // Closes the manager for every button, including negative ones.
        manager.finish();
    }
}
