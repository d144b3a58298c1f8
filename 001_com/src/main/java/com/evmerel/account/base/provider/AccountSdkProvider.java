/*
 * Uses a ContentProvider as a startup hook rather than a data source: onCreate sets up ApiConfig,
 * PluginManager and ComponentInitializer with the provider's context, then runs AccountInitTask.
 * Before the task runs, it registers an AccountSdk listener that clears the AccountStore cache
 * whenever an update leaves no account logged in. The query, insert, update, delete and getType
 * methods serve no data.
 */
package com.evmerel.account.base.provider;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import accounts.AccountSdk;
import accounts.AccountsUpdateListener;

import config.ApiConfig;

import logging.Logger;

import plugin.PluginManager;

import startup.AccountInitTask;
import startup.ComponentInitializer;

import storage.AccountStore;

public class AccountSdkProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Logger.info("AccountSdkProvider", "onCreate");
        Context applicationContext = getContext();
        ApiConfig.init(applicationContext);
        PluginManager.getInstance().init(applicationContext);
        // The listener is registered before AccountInitTask runs, so it is already in place while
        // the rest of initialization proceeds.
        registerAccountExitListener();
        new ComponentInitializer().init(applicationContext);
        // Any exception from building or running the init task is only logged, so onCreate still
        // returns true; IllegalStateException is handled exactly like other exceptions.
        try {
            AccountInitTask accountInitTask = new AccountInitTask(applicationContext);
            accountInitTask.run();
        } catch (IllegalStateException ise1) {
            Logger.error("AccountSdkProvider", ise1.getMessage());
        } catch (Exception e1) {
            Logger.error("AccountSdkProvider", e1.getMessage());
        }
        return true;
    }

    /**
     * No rows are ever affected here, and update likewise reports 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private void registerAccountExitListener() {
        Logger.info("AccountSdkProvider", "registerAccountExitListener");
        AccountSdk.getInstance().registerAccountsUpdateListener(new AccountsUpdateListener() {

            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // The accounts array passed in is ignored; AccountSdk is asked directly whether
                // anyone is still logged in.
                if (!AccountSdk.getInstance().isLoggedIn()) {
                    // 账号都未登录，清理本地缓存信息
                    AccountStore.getInstance().clearCache();
                }
            }
        });
    }
}
