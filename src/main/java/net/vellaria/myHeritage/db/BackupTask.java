/*
 * Copies the database file to a fixed backup file on external storage in the background while a
 * progress dialog is shown. onPreExecute shows the dialog on the UI thread. doInBackground copies
 * the file and returns whether no IOException occurred. onPostExecute dismisses the dialog, shows
 * a toast for the result, broadcasts a widget update and finishes the manager.
 */
package net.vellaria.myHeritage.db;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import net.vellaria.myHeritage.R;
import net.vellaria.support.ImageFileUtils;

/**
 * データベースのバックアップ処理<br />
 */
final class BackupTask extends AsyncTask<Void, Void, Boolean> {
    final MyHeritageDBManager manager;
    private final ProgressDialog progressDialog;

    /**
     * コンストラクタ<br />
     * 
     * @param dbManager	MyHeritageDBManagerのインスタンス
     */
    BackupTask(MyHeritageDBManager dbManager) {
        this.manager = dbManager;
        // The dialog uses the manager as its context, so it belongs to the manager's window.
        progressDialog = new ProgressDialog(manager);
    }

    /**
     * バックグラウンド処理<br />
     * 
     * @param params	パラメータ
     * @return 処理結果（true:成功／false:失敗）
     */
    @Override
    protected final Boolean doInBackground(Void... params) {
        boolean result = false;

        // This source path is built from the data directory, the package name and the database
        // file name, the same way DatabaseHelper.onUpgrade builds it.
        File dbFile = new File(Environment.getDataDirectory() + "/data/net.vellaria.myHeritage/databases/myHeritage.db");
        File exDir = new File(Environment.getExternalStorageDirectory(), "/data/net.vellaria.myHeritage/");
        if (!exDir.exists()) {
            exDir.mkdirs();
        }
        // The name is fixed, so every backup writes to the same file.
        File backupDbFile = new File(exDir, "myHeritage_backup.db");

        try {
            // A false return, meaning the file already exists, is ignored.
            backupDbFile.createNewFile();
            ImageFileUtils.copyFile(dbFile, backupDbFile);
            result = true;
        } catch (IOException e) {
            // 失敗時は false を返す
        }

        return result;
    }

    /**
     * バックアップ処理の完了処理<br />
     * 
     * @param result	doInBackground()の処理結果
     */
    @Override
    protected final void onPostExecute(Boolean result) {
        // プログレスダイアログの消去
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        // The result is unboxed here. doInBackground always returns a non-null Boolean.
        if (result) {
            Toast.makeText(manager.getApplicationContext(), R.string.backup_done, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(manager.getApplicationContext(), R.string.backup_fail, Toast.LENGTH_LONG).show();
        }

        // ウィジットの更新
        manager.sendBroadcast(new Intent("net.vellaria.myHeritage.action.UPDATE_WIDGET"));

        // The manager finishes whether the backup succeeded or failed.
        manager.finish();
    }

    /**
     * 事前処理<br />
     * プログレスダイアログ表示
     */
    @Override
    protected final void onPreExecute() {
        progressDialog.setTitle(R.string.backup_title);
        progressDialog.setMessage(manager.getString(R.string.backup_summary));
        progressDialog.show();
    }
}
