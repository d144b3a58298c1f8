package com.vivo.contentcatcher.configuration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Bundle;

import com.google.gson.Gson;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherTextViewWhiteList;
import com.vivo.contentcatcher.configuration.config.favorite.FavoriteWindowWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchContentBlackList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vivo.contentcatcher.Node;

/**
 * The catcher's white-list rules, with lists read from JSON the way the config engine reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationsTest {

    @Test
    public void textViewWhiteListLimitsClassToListedActivities() {
        CatcherTextViewWhiteList.instance = new Gson().fromJson("{\"version\":2,\"list\":["
                + "{\"clazzName\":\"com.app.RichText\",\"components\":[{\"packageName\":\"com.app\",\"activity\":[\"com.app.Detail\"]}]},"
                + "{\"clazzName\":\"com.lib.Label\",\"components\":[]}]}", CatcherTextViewWhiteList.class);
        Configurations configurations = new Configurations();

        Node richText = new Node();
        richText.classPath.add("com.app.RichText");
        richText.classPath.add("android.widget.TextView");
        assertTrue(configurations.isCatcherTextViewAllowed(new ComponentName("com.app", "com.app.Detail"), richText));
        assertFalse(configurations.isCatcherTextViewAllowed(new ComponentName("com.app", "com.app.Main"), richText));
        assertFalse(configurations.isCatcherTextViewAllowed(new ComponentName("com.other", "com.app.Detail"), richText));

        // An entry without components allows the class everywhere; an unlisted class is refused.
        Node label = new Node();
        label.classPath.add("com.lib.Label");
        assertTrue(configurations.isCatcherTextViewAllowed(new ComponentName("com.other", "com.other.A"), label));
        Node plain = new Node();
        plain.classPath.add("android.widget.TextView");
        assertFalse(configurations.isCatcherTextViewAllowed(new ComponentName("com.app", "com.app.Detail"), plain));
    }

    @Test
    public void favoriteWindowOnlyForAllowedCallersAndListedPages() {
        FavoriteWindowWhiteList.instance = new Gson().fromJson("{\"version\":1,\"list\":["
                + "{\"packageName\":\"com.shop\",\"classNameList\":[]},"
                + "{\"packageName\":\"com.news\",\"classNameList\":[\"com.news.Article\"]}]}", FavoriteWindowWhiteList.class);
        Configurations configurations = new Configurations();

        assertTrue(configurations.isFavoriteWindowAllowed("com.vivo.favorite", new ComponentName("com.shop", "com.shop.Any")));
        assertTrue(configurations.isFavoriteWindowAllowed("com.vivo.vtouch", new ComponentName("com.news", "com.news.Article")));
        assertFalse(configurations.isFavoriteWindowAllowed("com.vivo.favorite", new ComponentName("com.news", "com.news.Home")));
        assertFalse(configurations.isFavoriteWindowAllowed("com.vivo.favorite", new ComponentName("com.unknown", "com.unknown.A")));
        // Callers other than the catcher, the favorite app and VTouch get no answer.
        assertFalse(configurations.isFavoriteWindowAllowed("com.example", new ComponentName("com.shop", "com.shop.Any")));
    }

    @Test
    public void contentBlackListBlocksOnlyWhenEveryListedRuleMatches() {
        VTouchContentBlackList.instance = new Gson().fromJson("{\"version\":1,\"packageConfig\":[{\"packageName\":\"com.app\","
                + "\"configs\":[{\"activityName\":\"com.app.Detail\",\"title\":[\"Secret\"],\"viewClassName\":[\"com.app.Text\"]}]}]}",
                VTouchContentBlackList.class);
        Configurations configurations = new Configurations();
        ComponentName detail = new ComponentName("com.app", "com.app.Detail");

        Bundle secret = new Bundle();
        secret.putString("title", "Secret");
        secret.putString("viewClassName", "com.app.Text");
        assertTrue(configurations.isContentBlocked("com.vivo.vtouch", detail, secret));
        Bundle other = new Bundle();
        other.putString("title", "Other");
        other.putString("viewClassName", "com.app.Text");
        assertFalse(configurations.isContentBlocked("com.vivo.vtouch", detail, other));
    }

    @Test
    public void contentBlackListMatchesTheUrlRuleOnTheContentsUrl() {
        VTouchContentBlackList.instance = new Gson().fromJson("{\"version\":1,\"packageConfig\":[{\"packageName\":\"com.app\","
                + "\"configs\":[{\"activityName\":\"com.app.Web\",\"url\":[\"https://app.com/pay\"]}]}]}", VTouchContentBlackList.class);
        Bundle page = new Bundle();
        page.putString("content", "Pay now");
        page.putString("url", "https://app.com/pay");
        assertTrue(new Configurations().isContentBlocked("com.vivo.vtouch", new ComponentName("com.app", "com.app.Web"), page));
    }
}
