/*
 * Builds the fixed set of package names that whitelist checks compare against. Each call to the
 * static method creates a new HashSet, fills it with literal names and returns it. Nothing is
 * cached or shared between callers, so one caller's changes to its set never reach another's.
 * Membership is tested by whole-string equality, so only exact names match.
 */
package com.apps.speed.phone.boost.common.model;

import java.util.HashSet;
import java.util.Set;

public class WhitelistPackages {
    /**
     * Static factory with no inputs; every call rebuilds the same contents and repeats all the
     * insertions. A caller that tests many packages can call it once and keep the result instead
     * of calling it for each package.
     */
    public static Set<String> getPackageWhitelist( ) {
        // A plain HashSet: the caller can add or remove entries, contains(null) simply returns
        // false, and iteration order is unspecified. The order of the listing below is therefore
        // not kept when the set is iterated.
        Set<String> cachedPkgWhitelist = new HashSet<String>();
        // Entries are written in String.compareTo order, with uppercase before lowercase and a dot
        // before letters. This keeps the list easy to scan. Adding a string that is already
        // present leaves the set unchanged.
        cachedPkgWhitelist.add("cn.ledongli.ldl");
        cachedPkgWhitelist.add("co.vine.android");
        cachedPkgWhitelist.add("com.adamrocker.android.input.simeji");
        cachedPkgWhitelist.add("com.alarmclock.xtreme");
        // Android platform packages under com.android are listed one by one, and a shared prefix
        // grants nothing. A package such as com.android.phone, for example, is not in the set.
        cachedPkgWhitelist.add("com.android.bluetooth");
        cachedPkgWhitelist.add("com.android.contacts");
        cachedPkgWhitelist.add("com.android.incallui");
        cachedPkgWhitelist.add("com.android.keyguard");
        cachedPkgWhitelist.add("com.android.mms");
        cachedPkgWhitelist.add("com.android.nfc");
        cachedPkgWhitelist.add("com.android.providers.applications");
        cachedPkgWhitelist.add("com.android.providers.contacts");
        cachedPkgWhitelist.add("com.android.providers.telephony");
        cachedPkgWhitelist.add("com.android.providers.userdictionary");
        cachedPkgWhitelist.add("com.android.systemui");
        cachedPkgWhitelist.add("com.apusapps.launcher");
        cachedPkgWhitelist.add("com.baidu.input_mi");
        cachedPkgWhitelist.add("com.bel.android.dspmanager");
        cachedPkgWhitelist.add("com.bumptech.bumpga");
        cachedPkgWhitelist.add("com.campmobile.launcher");
        cachedPkgWhitelist.add("com.celltick.lockscreen");
        cachedPkgWhitelist.add("com.celltick.lockscreen.theme.teXet_blue");
        cachedPkgWhitelist.add("com.celltick.lockscreen.theme.teXet_white");
        cachedPkgWhitelist.add("com.chainton.danke.reminder");
        cachedPkgWhitelist.add("com.clocktalent");
        cachedPkgWhitelist.add("com.dianxinos.clock");
        cachedPkgWhitelist.add("com.discovercircle10");
        cachedPkgWhitelist.add("com.elinasoft.alarmclock");
        cachedPkgWhitelist.add("com.enflick.android.TextNow");
        cachedPkgWhitelist.add("com.facebook.katana");
        cachedPkgWhitelist.add("com.facebook.orca");
        cachedPkgWhitelist.add("com.gau.go.launcherex");
        cachedPkgWhitelist.add("com.gau.go.launcherex.gowidget.weatherwidget");
        cachedPkgWhitelist.add("com.gau.go.toucherpro");
        cachedPkgWhitelist.add("com.gau.go.touchhelperex");
        cachedPkgWhitelist.add("com.gau.go.weatherex.theme.gowidget.blacktransparentskin");
        cachedPkgWhitelist.add("com.getup.activity");
        cachedPkgWhitelist.add("com.glidetalk.glideapp");
        cachedPkgWhitelist.add("com.gogii.textplus");
        cachedPkgWhitelist.add("com.google.android.apps.googlevoice");
        cachedPkgWhitelist.add("com.google.android.apps.plus");
        cachedPkgWhitelist.add("com.google.android.backup");
        cachedPkgWhitelist.add("com.google.android.gms");
        cachedPkgWhitelist.add("com.google.android.gsf");
        // This name extends the previous entry by one dotted segment. Both are listed because
        // contains() compares whole strings, so an entry never covers names that merely start with
        // it.
        cachedPkgWhitelist.add("com.google.android.gsf.login");
        cachedPkgWhitelist.add("com.google.android.inputmethod.pinyin");
        cachedPkgWhitelist.add("com.google.android.location");
        cachedPkgWhitelist.add("com.google.android.syncadapters.bookmarks");
        cachedPkgWhitelist.add("com.google.android.syncadapters.contacts");
        cachedPkgWhitelist.add("com.google.android.talk");
        cachedPkgWhitelist.add("com.google.process.gapps");
        cachedPkgWhitelist.add("com.groupme.android");
        cachedPkgWhitelist.add("com.handcent.nextsms");
        cachedPkgWhitelist.add("com.handmark.tweetcaster");
        cachedPkgWhitelist.add("com.hezhilong.clock");
        // Case matters in every lookup: this entry has an uppercase letter, so the same name
        // written all in lowercase is not found.
        cachedPkgWhitelist.add("com.htc.Weather");
        cachedPkgWhitelist.add("com.htc.contacts");
        cachedPkgWhitelist.add("com.htc.provider.settings");
        cachedPkgWhitelist.add("com.huawei.android.totemweather");
        cachedPkgWhitelist.add("com.huawei.android.totemweather ");
        cachedPkgWhitelist.add("com.ijinshan.duba");
        cachedPkgWhitelist.add("com.jb.gosms");
        cachedPkgWhitelist.add("com.jbapps.contactpro");
        cachedPkgWhitelist.add("com.kakao.talk");
        cachedPkgWhitelist.add("com.keek");
        cachedPkgWhitelist.add("com.lewa.providers.mmsfavorite");
        cachedPkgWhitelist.add("com.lge.android.atservice");
        cachedPkgWhitelist.add("com.lge.clock");
        cachedPkgWhitelist.add("com.lge.drmservice");
        cachedPkgWhitelist.add("com.lge.keepscreenon");
        cachedPkgWhitelist.add("com.lge.mlt");
        cachedPkgWhitelist.add("com.lge.music");
        cachedPkgWhitelist.add("com.lge.sizechangable.email");
        cachedPkgWhitelist.add("com.lge.sizechangable.favoritecontacts");
        cachedPkgWhitelist.add("com.lge.sizechangable.memo");
        cachedPkgWhitelist.add("com.lge.sizechangable.weather");
        cachedPkgWhitelist.add("com.lge.systemservice");
        cachedPkgWhitelist.add("com.lge.task");
        cachedPkgWhitelist.add("com.lge.voicerecorder");
        cachedPkgWhitelist.add("com.lhs.speakclock");
        cachedPkgWhitelist.add("com.linkedin.android");
        cachedPkgWhitelist.add("com.littleinc.MessageMe");
        cachedPkgWhitelist.add("com.loudtalks");
        cachedPkgWhitelist.add("com.magicjack");
        cachedPkgWhitelist.add("com.maize.digitalClock");
        cachedPkgWhitelist.add("com.malangstudio.alarmmon");
        cachedPkgWhitelist.add("com.mediafriends.chime");
        cachedPkgWhitelist.add("com.milink.service");
        cachedPkgWhitelist.add("com.miui.backup");
        cachedPkgWhitelist.add("com.miui.cloudbackup");
        cachedPkgWhitelist.add("com.miui.providers.weather");
        cachedPkgWhitelist.add("com.miui.sdk");
        cachedPkgWhitelist.add("com.miui.voip");
        cachedPkgWhitelist.add("com.miui.yellowpage");
        cachedPkgWhitelist.add("com.moji.mjweather");
        cachedPkgWhitelist.add("com.moji.mjweather ");
        cachedPkgWhitelist.add("com.mrnumber.blocker");
        cachedPkgWhitelist.add("com.myyearbook.m");
        cachedPkgWhitelist.add("com.nextdev.alarm");
        cachedPkgWhitelist.add("com.nixpa.kik.video");
        // Hands the caller its own new mutable set. Extending or trimming it does not affect later
        // calls, which start again from the literals above.
        return cachedPkgWhitelist;
    }

}
