/*
 * A bound service that lazily creates a FileParserEngine on the first bind carrying the expected
 * action and returns it as the binder. Once an engine exists, any later bind returns it whatever
 * the action. unbindService and onDestroy release the engine and drop it, so the next bind with
 * the right action builds a new one. A bind with another action, or with a null intent, returns
 * null while no engine exists.
 */
package com.vivo.globalsearch.fileparsersdk;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import parserengine.FileParserEngine;
import parserlog.Logger;

public class FileParserService extends Service {

        private FileParserEngine parser = null;

        @Override
        public IBinder onBind(Intent intent) {
            if (parser == null && null != intent) {
                String actionStr = intent.getAction();
                if("com.vivo.globalsearch.fileparsersdk.ACTION_FILE_PARSER".equals(actionStr) ){
                    parser = new FileParserEngine();
                    parser.initialize(this);
                } else {
                    Logger.warn("FileParserService","onBind: 'intent' has not set the correct 'action'");
                }

            }
            return parser;
        }

        @Override
        public void unbindService(ServiceConnection conn) {
            super.unbindService(conn);
            if(parser != null) {
                parser.release();
                parser = null;
            }
        }

        @Override
        public void onDestroy() {
            if(parser != null) {
                parser.release();
                parser = null;
            }
            super.onDestroy();
        }
}
