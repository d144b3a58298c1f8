/*
 * Turns a card layout path plus JSON data into a view, attaches it to a parent and keeps the card
 * in two registries keyed by card id: the view resolver and the applet manager. The three public
 * createAndBindCard overloads check their inputs, log and return null on a missing one, then
 * funnel into the private overload that resolves, registers, attaches and fills the card.
 * updateCardContent and removeCard look a card up in the applet manager first and fall back to the
 * resolver. Releasing a card touches both registries so they stay in step.
 */
package app.calribex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import card.NuwaCardService;

import com.vivo.nuwaengine.resolve.AppletManager;
import com.vivo.nuwaengine.resolve.AppletViewResolver;
import com.vivo.nuwaengine.resolve.ResolvedCard;
import com.vivo.nuwaengine.resolve.ResolverOptions;
import com.vivo.vipc.common.database.entity.NotificationTableEntity;
import com.vivo.vipc.common.database.entity.RegisterTableEntity;
import com.vivo.vipc.consumer.api.NuwaView;
import com.vivo.vipc.livedata.LiveData;

import vipc.client.VipcLog;

public class NuwaViewProvider implements NuwaCardService {

    private AppletManager appletManager;

    private AppletViewResolver viewResolver;

    private Context context;

    /**
     * Key under which each card view carries the entity it was last bound or updated from;
     * removeCard sets it back to null.
     */
    public static int tagKey = 2131296256;

    public NuwaViewProvider(Context context) {
        this.context = context;
        appletManager = AppletManager.getInstance();
        viewResolver = AppletViewResolver.getInstance();

        // These options are applied to the resolver instance every time a provider is constructed;
        // cards are loaded from the given storage path and click events are intercepted.
        ResolverOptions resolverOptions = new ResolverOptions.Builder(context)
                .setAppletStoragePath("/data/bbkcore")
                .setInterceptClickEvent(true)
                .setOnCardContentChangeListener(new CardChangeListener(context)).build();
        viewResolver.setResolveOptions(resolverOptions);
    }

    @Override
    public NuwaView createAndBindCard(@NonNull Context context, @Nullable ViewGroup parent, LiveData liveData) {
        // A null context or null liveData only logs and returns null, but liveData whose data
        // string is null throws instead.
        if (context == null) {
            VipcLog.debug("NuwaApi", "createAndBindCard: context is null");
        } else if (liveData != null) {
            String jsonData = liveData.getDataAsString();
            if (jsonData != null) {
                // The tag passed on is null, so the card view's tagKey tag is cleared rather than
                // holding the live data.
                View view = createAndBindCard(context, parent, liveData.getId(), liveData.getNuwaLayoutPath(), jsonData, null);
                DeviceInfo info = new DeviceInfo(liveData.getPackageName(), liveData.getSchema(), liveData.getCmd(), jsonData);
                // The parent only gets the DeviceInfo tag when a view was produced, yet a NuwaView
                // wrapping the info is returned even when the view is null.
                if (view != null && parent != null) {
                    parent.setTag(info);
                }
                return new NuwaView(view, info);
            } else {
                throw new NullPointerException("createAndBindCard livedata = null!!!");
            }
        } else {
            VipcLog.debug("NuwaApi", "createAndBindCard: liveData is null");
        }
        return null;
    }

    @Override
    public View createAndBindCard(@NonNull Context context, @Nullable ViewGroup parent, @NonNull RegisterTableEntity registerTableEntity, @NonNull NotificationTableEntity notificationTableEntity) {
        if (context == null) {
            VipcLog.debug("NuwaApi", "createAndBindCard: context is null");
        } else if (registerTableEntity == null) {
            VipcLog.debug("NuwaApi", "createAndBindCard: registerTableEntity is null");
        } else if (notificationTableEntity == null) {
            VipcLog.debug("NuwaApi", "createAndBindCard: notificationTableEntity is null");
        } else {
            VipcLog.debug("NuwaApi", "createAndBindCard: registerTableEntity: registerTableEntity=" + registerTableEntity);
            VipcLog.debug("NuwaApi", "createAndBindCard: registerTableEntity: notificationTableEntity=" + notificationTableEntity);
            // The layout path comes from the registration record, while the card id and JSON come
            // from the notification; the notification itself becomes the view's tagKey tag.
            return createAndBindCard(context, parent, notificationTableEntity.mId, registerTableEntity.mNuwaLayoutPath, notificationTableEntity.mNuwaJsonContent,
                    notificationTableEntity);
        }
        return null;
    }

    @Override
    public View createAndBindCard(@NonNull Context context, @Nullable ViewGroup parent, String path, String data) {
        if (context == null) {
            VipcLog.debug("NuwaApi", "createAndBindCard: context is null");
        } else if (!TextUtils.isEmpty(path)) {
            // Every card built through this overload uses card id 100 in both registries, so
            // separate calls do not get separate ids.
            return createAndBindCard(context, parent, 100, path, data, null);
        } else {
            VipcLog.debug("NuwaApi", "createAndBindCard: path is null");
        }
        return null;
    }

    private View createAndBindCard(Context context, ViewGroup parent, long cardId, String path, String data, Object tag) {
        // Resolution can fail; the id is released from the resolver before returning null, and
        // nothing is put in the applet manager.
        ResolvedCard resolvedCard = viewResolver.getResolvedCard(cardId, path, context, parent);
        if (resolvedCard == null) {
            viewResolver.releaseResolvedCard(cardId);
            VipcLog.debug("NuwaApi", "createAndBindCard: error null card");
            return null;
        }
        // Registration happens before the view check, so a card with no resolved view is still
        // kept under its id.
        appletManager.setResolvedCard(cardId, resolvedCard);
        View view = resolvedCard.getResolvedView();
        if (view != null) {
            view.setTag(tagKey, tag);
            if (parent != null) {
                // Existing children are removed so the parent holds only this card view.
                if (parent.getChildCount() != 0) {
                    VipcLog.debug("NuwaApi", "createAndBindCard: remove all child views");
                    parent.removeAllViews();
                }
                VipcLog.debug("NuwaApi", "createAndBindCard: add child view");
                parent.addView(view);
            }
            VipcLog.debug("NuwaApi", "createAndBindCard: card view generated");
            // Data is applied after the view is attached; with a null view, no data is applied and
            // null is returned.
            resolvedCard.getAppletUpdateHelper().applyUpdateForCard(data);
        }
        return view;
    }

    @Override
    public void updateCardContent(@NonNull NotificationTableEntity notificationTableEntity) {
        VipcLog.debug("NuwaApi", "updateCardContent: enter " + notificationTableEntity);
        if (notificationTableEntity == null) {
            VipcLog.debug("NuwaApi", "updateCardContent: notificationTableEntity is null");
            return;
        }
        // The applet manager is checked first; the resolver lookup covers ids that are only known
        // there.
        ResolvedCard resolvedCard = appletManager.getResolvedCard(notificationTableEntity.mId);
        if (resolvedCard == null) {
            VipcLog.debug("NuwaApi", "updateCardContent: fallback to fetch resolvedCard");
            resolvedCard = viewResolver.getResolvedCard(notificationTableEntity.mId);
        }
        if (resolvedCard == null) {
            VipcLog.debug("NuwaApi", "updateCardContent: resolvedCard is null, just return");
            return;
        }
        View view = resolvedCard.getResolvedView();
        if (view != null) {
            // Replaces the previous entity stored on the view, so the tag always reflects the
            // latest content applied.
            view.setTag(tagKey, notificationTableEntity);
        }
        resolvedCard.getAppletUpdateHelper().applyUpdateForCard(notificationTableEntity.mNuwaJsonContent);
    }

    @Override
    public void removeCard(long cardId) {
        VipcLog.debug("NuwaApi", "removeCard: enter id=" + cardId);
        ResolvedCard resolvedCard = appletManager.getResolvedCard(cardId);
        if (resolvedCard == null) {
            VipcLog.debug("NuwaApi", "removeCard: fallback to fetch resolvedCard");
            resolvedCard = viewResolver.getResolvedCard(cardId);
        }
        if (resolvedCard == null) {
            VipcLog.debug("NuwaApi", "removeCard: resolvedCard is null");
            return;
        }
        // The tag is cleared before both registries drop the card, so a view that stays on screen
        // no longer points at the old entity.
        View view = resolvedCard.getResolvedView();
        if (view != null) {
            view.setTag(tagKey, null);
        }
        viewResolver.releaseResolvedCard(cardId);
        appletManager.releaseResolvedCard(cardId);
    }

    @Override
    public void release() {
        // Both registries are emptied and then dropped; the null checks make a second call a
        // no-op.
        if (viewResolver != null) {
            viewResolver.releaseAllCards();
            viewResolver = null;
        }
        if (appletManager != null) {
            appletManager.releaseAllCards();
            appletManager = null;
        }
    }

    @Override
    public void releaseOtherCardsExcept(long keepId) {
        VipcLog.debug("NuwaApi", "releaseOtherCardsExcept: enter id=" + keepId);
        // Both registries are trimmed with the same id so they keep the same set of cards.
        viewResolver.releaseOtherCardsExcept(keepId);
        appletManager.releaseOtherCardsExcept(keepId);
    }

    @Override
    public void releaseAllCards() {
        VipcLog.debug("NuwaApi", "releaseAllCards");
        viewResolver.releaseAllCards();
        appletManager.releaseAllCards();
    }
}
