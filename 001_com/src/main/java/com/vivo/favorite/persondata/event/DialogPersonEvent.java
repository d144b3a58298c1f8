/*
 * Carries a person id and an int dialog type for subscribers to read. The no-argument constructor
 * leaves the id null and the type 0.
 */
package com.vivo.favorite.persondata.event;

import com.vivo.favorite.base.rx.RxEvent;

public class DialogPersonEvent extends RxEvent {
    private String personId;
    private int dialogType;

    public DialogPersonEvent(){
        super("");
    }

    public DialogPersonEvent(String personId,int dialogType){
        super("");
        this.personId = personId;
        this.dialogType = dialogType;
    };

    public String getPersonId() {
        return personId;
    }

    public int getDialogType() {
        return dialogType;
    }
}
