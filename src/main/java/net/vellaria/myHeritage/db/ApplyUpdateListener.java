/*
 * Shows the database update result, asks the widget to refresh and closes the manager activity
 * when any dialog button is pressed. All three calls go to the same MyHeritageDBManager passed in
 * at construction.
 */
package net.vellaria.myHeritage.db;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * ダイアログのボタン押下時にデータベース更新結果を処理し、
 * ウィジットを更新して終了する DialogInterface.OnClickListenerの実装。
 */
final class ApplyUpdateListener implements DialogInterface.OnClickListener {
    final MyHeritageDBManager manager;

    /**
     * コンストラクタ<br />
     *
     * @param dbManager	MyHeritageDBManagerのインスタンス
     */
    ApplyUpdateListener(MyHeritageDBManager dbManager) {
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
        // The result is reported first, while the manager is still running and can show it.
        manager.displayDbUpdateResult();

        // ウィジットの更新
        manager.sendBroadcast(new Intent("net.vellaria.myHeritage.action.UPDATE_WIDGET"));

        // Finishing comes last, so the result display and the broadcast are issued before the
        // activity closes.
        manager.finish();
    }
}
