/*
 * Reports credential import status, progress and message, and is normally built through the three
 * static factories. A failure reports progress 0, a progress update reports the value the caller
 * gives, and a success reports 1 with a message.
 */
package com.vivo.favorite.persondata.event;

import com.vivo.favorite.base.rx.RxEvent;

public class ImportCredentialProgressEvent extends RxEvent {

    /**
     * Used as a holder for int status constants and as a marker on int fields and parameters. The
     * values 0, 1 and 2 are compared directly.
     */
    public static @interface ImportCredentialStatue {
        int IMPORT_SUCCESS = 0;
        int IMPORT_PROGRESS = 1;
        int IMPORT_FAILED = 2;
    }

    @ImportCredentialStatue
    private int status;
    private float progress;
    private String message;

    /**
     * With this constructor the status defaults to 0, which equals IMPORT_SUCCESS, and the message
     * stays null.
     */
    public ImportCredentialProgressEvent() {
        super("ImportCredentialProgressEvent");
    }

    public ImportCredentialProgressEvent(@ImportCredentialStatue int status, float progress,String message) {
        super("ImportCredentialProgressEvent");
        this.status = status;
        this.progress = progress;
        this.message = message;
    }

    public static ImportCredentialProgressEvent createFailed(){
        return new ImportCredentialProgressEvent(ImportCredentialStatue.IMPORT_FAILED,0,"");
    }

    public static ImportCredentialProgressEvent createProgress(float progress){
        return new ImportCredentialProgressEvent(ImportCredentialStatue.IMPORT_PROGRESS,progress,"");
    }

    public static ImportCredentialProgressEvent createSuccess(String message){
        // A success always reports progress 1, whatever progress values came before it.
        return new ImportCredentialProgressEvent(ImportCredentialStatue.IMPORT_SUCCESS,1,message);
    }

    public float getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
