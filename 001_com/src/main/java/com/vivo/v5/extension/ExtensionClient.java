package com.vivo.v5.extension;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IExtensionClient;

import java.util.Map;

/**
 * Default implementation of IExtensionClient. Every callback either does nothing or returns a
 * neutral value (false, -1 or null), so a host subclasses it and overrides only the events it
 * handles.
 */
@Keep
public class ExtensionClient implements IExtensionClient {

    /**
     * Host-facing callback type. The final onShowCustomView overload adapts
     * IExtensionClient.CustomViewCallback to this type, so subclasses override the overload that
     * takes it.
     */
    @Keep
    public interface CustomViewCallback {
        public void onCustomViewHidden();
    }

    /** Tell the host application that there is a reader mode on the page. */
    @Override
    public void hasReaderMode() {}

    @Override
    public void hasReaderMode(boolean autoTrigger, String errorUrl) {}

    @Override
    public void hasReaderMode(boolean autoTrigger, String errorUrl, Bundle extras) {}

    /** Tell the host application reader mode content is ready.  */
    @Override
    public void gotoReaderMode() {}

    @Override
    public void gotoReaderMode(boolean isInReadMode, String erroUrl) {}

    @Override
    public void gotoReaderMode(boolean isInReadMode, String erroUrl, Bundle extras) {}

    /** Request display and focus to be given to a full screen visible custom view. */
    @Override
    public boolean onShowCustomView(View view, int orientation, CustomViewCallback callback) {
        // By default, false reports the custom view as not shown.
        return false;
    }

    /** Request hide a custom view.*/
    @Override
    public boolean onHideCustomView() {
        return false;
    }

    /** Tell the host application on call url for open in same web view capability. */
    @Override
    public void onOpenInSameWebView(String url) {}

    /** Report reader mode entry and exit notice */
    @Override
    public void displayReaderModeMenu(boolean isInReadMode) {}

    /** Report reader mode page info to app */
    @Override
    public void readerModeInfo(String readMode, String totalcount, String unit, String currentpos, String currentcontent, int currentindex) {}

    @Override
    public void showFileChooser(ValueCallback<String[]> filePathCallback,
                                String acceptTypes, boolean isCapture) {
        // Answers the chooser with null, meaning no files, instead of leaving the callback
        // unanswered. A null callback is simply ignored.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    @Override
    public int requestPermissionStatus(String origin, String resource) {
        // -1 is the default status returned when a subclass doesn't supply one.
        return -1;
    }

    @Override
    public void onPageChanged(String from, int type, String title, int status) {
    }

    @Override
    public boolean handleGotoUrl(String url) {
        // Returning false reports the request as not handled here. The other boolean handlers in
        // this class default the same way.
        return false;
    }

    /** use this func only for coexistence compatitable,don't use to add new func */
    @Override
    public boolean handleWebSearch(int width, String url) {
        return false;
    }

    @Override
    public boolean handleWebSearch(String url) {
        return false;
    }

    @Override
    public void handleWebShare(String url) {}

    @Override
    public boolean shouldOverrideUrlLoading(String url, boolean isRedirect) {
        return false;
    }

    @Override
    public boolean shouldOverrideOpenInSameWebView(String url) {
        return false;
    }

    @Override
    public void openLinkInNewWebView(String url, String referrer, String target) {}

    /** Report UrlRequest which does not go through the WebKit protocol handler to user agent,
     * the user agent should implement some black-list to tack these unusual http requests. */

    @Override
    public void onBeforeUrlRequest(String method, Bitmap bitmap) {}

    /** Report browser request headers to user agent */
    @Override
    public void onReceivedHeaders(String url, boolean isMainFrame, int height, Map<String, String> headers) {}

    /** Report the http response status to user agent */
    @Override
    public void onReceivedResponseStatus(int width, int height) {}

    /** Report the user agent when the first visually nonempty content has been displayed on screen */
    @Override
    public void didFirstFrameOnResume() {}

    /** Report the user agent when content load in subFrame is commited */

    @Override
    public void didLoadInSameDocument(String url, int height) {}

    @Override
    public void documentAvailableInMainFrame() {}

    @Override
    public void onMainFrameHeadersReceived(String url, boolean isMainFrame) {}

    @Override
    public void poorExperienceNotice(int height, int x, int y) {}

    @Override
    public void clearPageMode(int height) {}

    @Override
    public void notifyTranslateEnable(boolean enable) {}

    @Override
    public void onCloseSearchPanel() {}

    @Override
    public void onShowSearchPanel(String search) {}

    @Override
    public void sendReaderModeNovelListInfo(String iscatalog, int returnable) {}

    @Override
    public void readerModeCurrentPage(int currentpage) {}

    @Override
    public void readerModeCurrentPageAndOffset(int currentPage, int pageOffset, int chunkOffset)
    {
    }

    @Override
    public void readerModeRetryLoad() {}

    @Override
    public void hasPageMode(int readMode, String status) {}

    @Override
    public void inPageMode(int readMode, String status) {}

    /** callback from tts init */
    @Override
    public void onTtsInitialized(boolean status) {}

    @Override
    public boolean onPromptUserToSavePassword() {
        return false;
    }


    @Override
    public void onNewNavigationEntryAdded(int nodatalayer) {
    }



    @Override
    public void onNavigationEntryIndexChangedByBackForward(int type) {
    }

    @Override
    public void didFirstMessageForFrame() {
    }

    @Override
    public void onResourceSniffed(String type) {}

    /** pause renderer, need ua callback.*/
    @Override
    public void onRendererUnresponsive() {}

    /** Senor appkill / oom killed renderer.*/
    @Override
    public boolean onRenderProcessGone() {
        return false;
    }

    /** renderer realy paused, ua can remove loading icon.*/
    @Override
    public void onRendererDidNavigate() {}

    @Override
    public void requestSwitchTab(int tabId) {}

    @Override
    public void callbackSetReaderModeBackgroundColor(int mode) {}

    @Override
    public AlertDialog.Builder createInnerDialogBuilder(boolean[] resultRef) {
        // No dialog builder is provided by default, so callers get null unless a subclass supplies
        // one.
        return null;
    }

    @Override
    public void onNotifyWebDeclaimEnable(boolean enable) {}

    /**
     * Final bridge, so subclasses override the overload above instead. The wrapper passed on is
     * never null even when callback is, and hiding is forwarded only to a non-null callback.
     */
    @Override
    public final boolean onShowCustomView(View view, int orientation, IExtensionClient.CustomViewCallback callback) {
        return onShowCustomView(view, orientation, new ExtensionClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                }
            }
        });
    }

    @Override
    public void onClearWebDeclaimState() {}


    @Override
    public void onSetPageJointCurrentFrameUrl(String url) {}

    @Override
    public void onTouchEventAck(MotionEvent event, boolean ackResult, boolean consumed, boolean source) {}

    @Override
    public void promptAccountAutofill(String url, String accountStr, boolean singleStore, AccountAutofillCallback accountAutofillCallback) {}

    @Override
    public void onTopControlsChanged(float a1, float a2) {}

    @Override
    public void onFillCodeSuccessed(boolean success) {}

    @Override
    public void onTopControlsChanged(float a1, float a2, float a3) {}

    @Override
    public void checkAutofillAccounts(String url, String str, CheckAccountsCallback callback) {}

    @Override
    public void onRestoreFromBackForwardCache(String url, String title) {}

    /** v5 app etc ua get it. */
    @Override
    public void gotoPictureMode(String url, String title) {}
    @Override
    public void addPictureModeImage(String url) {}

    @Override
    public void onLoadPreReadPage(String url) {}

    @Override
    public void registerAutofillText(int size) {}

    @Override
    public void readerModeInfo(String url, String selectionText, String currentTitle, String selectionType, String currentContent,
                               String textLanguageCode, final int firstVisibleNodeStartOffset)
    {}

    @Override
    public void onPageSwapStart() {}

    @Override
    public void onPageSwapFinish() {}

    @Override
    public void notifyProgressEnd() {}

    @Override
    public void onClipboardReadPermissionsShowPrompt(String url, ClipboardReadCallback callback)
    {
    }

    @Override
    public void onReceivedQRCodeResultFromLongPress(String url) {}

    @Override
    public void notifyTranslateResult(int result, String str1, String str2, int x) {}

    @Override
    public void onSaveImageCompleted(String url, String imageRedirectUrl, String s, String h, long x) {}

    @Override
    public void onSaveImageFailed(String url, String imageRedirectUrl, String s, String h) {}

    @Override
    public void notifyToChangeNavigationEntry(boolean newEntry) {}

    @Override
    public void onBlockForBackendPreload(int type) {}

    @Override
    public void onSearchTermResolved(String p1, String p2, String p3, boolean isSearch) {}

    @Override
    public void notifyTextTranslateClick(String text) {}
}
