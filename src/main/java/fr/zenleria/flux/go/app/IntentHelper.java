/*
 * Launches Android activities for the app's outbound actions: article screens, links, browsers,
 * installed apps, the store, mail, SMS, notification settings and social sharing. Many methods
 * build an implicit intent, catch launch failures, log them through Timber and report false
 * instead of throwing. The private launchWithPackage is the shared launcher: it either starts the
 * intent as is or, given a package prefix, resolves matching activities and pins the intent to the
 * first one from that package. The Facebook and Twitter shares try the native app first and fall
 * back to a mobile web page when launchWithPackage returns false.
 */
package fr.zenleria.flux.go.app;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.logic.article.detail.ArticleUriEntity;
import fr.zenleria.flux.go.logic.article.list.ArticleTitleEntity;
import fr.zenleria.flux.go.ui.article.ArticleDetailActivity;

import java.util.List;

public final class IntentHelper {

    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final IntentHelper instance = new IntentHelper();

    private IntentHelper() {
    }

    /**
     * Returns true only when an activity was started. It returns false for a null context, for no
     * resolved activity whose package starts with the prefix, or for any exception, which is
     * logged.
     */
    private final boolean launchWithPackage(Context context, Intent intent, String packageContains) {
        if (context == null) {
            return false;
        }
        try {
            // A null or empty prefix skips resolution and leaves the system to pick the handler.
            if (packageContains == null || packageContains.length() == 0) {
                context.startActivity(intent);
                return true;
            } else {
                PackageManager packManager = context.getPackageManager();

                // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents, so the
                // pinned component can actually receive this intent.
                List<ResolveInfo> resolvedInfoList =
                        packManager.queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resolvedInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    // A prefix match, not equality, so variant packages sharing the prefix also
                    // qualify; list order decides which one wins.
                    if (packageName.startsWith(packageContains)) {
                        // Setting the class name turns the implicit intent into an explicit one
                        // for the matched app, bypassing the chooser.
                        intent.setClassName(resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name);
                        context.startActivity(intent);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Timber.w("Couldn't launch action with intent: %s", e, intent.toString());
        }
        return false;
    }

    public final Intent articleIntent(Context context, Uri uri) {
        // Returns null when the parser finds no article id in the uri.
        Number id = ArticleUrlParser.INSTANCE.getArticleId(uri);
        if (id != null) {
            return ArticleDetailActivity.companion.createIntent(context, id.longValue(), false);
        }
        return null;
    }

    public final boolean openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            String message = e.getMessage();
            Timber.w("Can't launch browser application for url '%s': %s", url, message);
            return false;
        }
    }

    public final boolean sendMail(Context context, String mailTo, String subject, String content) {
        // Delegates with a null uri, so no attachment extra is added.
        return sendMailWithUri(context, mailTo, subject, content, null);
    }

    public final boolean sendMailWithUri(Context context, String mailTo, String subject, String content, Uri uri) {
        try {
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{mailTo});
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", content);
            // The stream extra is only set when a uri is given.
            if (uri != null) intent.putExtra("android.intent.extra.STREAM", uri);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            String message = e.getMessage();
            Timber.w("Can't launch mail application for recipient='%s', subject='%s' and content='%s': %s", mailTo, subject, content, message);
            return false;
        }
    }

    public final void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            // From Lollipop on, the per-app notification settings screen is opened. Both the
            // "app_package"/"app_uid" pair and the provider APP_PACKAGE extra are set, so either
            // form of the settings screen finds the package. Older versions fall back to the app
            // details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            String message = e.getMessage();
            Timber.w("Can't open notification app settings : %s", message);
        }
    }

    public final void shareText(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent sendIntent = Intent.createChooser(intent, "");

        // A null prefix starts the chooser directly; the boolean result is ignored.
        launchWithPackage(context, sendIntent, null);
    }

    public final void shareOnFacebook(Context context, ArticleDetailEntity article) {
        // With no uri nothing is shared.
        ArticleUriEntity uri = article.getUri();
        if (uri != null) {
            String shareUrl = uri.getSocial();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            intent.setType("text/plain");
            // False here means no installed Facebook activity matched or the launch failed, so the
            // web sharer page is opened instead.
            if (!instance.launchWithPackage(context, intent, "com.facebook.katana")) {
                Intent webIntent = new Intent("android.intent.action.VIEW");
                webIntent.setData(Uri.parse("https://m.facebook.com/sharer.php?u=" + shareUrl));
                context.startActivity(webIntent);
            }
        }
    }

    public final void sendEmail(Context context, String title, String url) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, url);

        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        launchWithPackage(context, emailIntent, null);
    }

    public final void sendSms(Context context, String url) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.putExtra("sms_body", url);
        Intent sendIntent = Intent.createChooser(smsIntent, "SMS:");

        launchWithPackage(context, sendIntent, null);
    }

    public final void shareOnTwitter(Context context, ArticleDetailEntity article) {
        ArticleUriEntity uri = article.getUri();
        if (uri != null) {
            String shareUrl = uri.getSocial();
            ArticleTitleEntity title = article.getTitle();
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // Uses the short title when it is non-empty, else the full title. For example, short
            // title "Rain" gives "Rain" followed by the via suffix and then the share url.
            sb.append(title.getShortContent().length() > 0 ? title.getShortContent() : title.getContent());
            String content = sb.toString() + " - via @ExampleNews ";
            String tweetText = content + shareUrl;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, tweetText);
            intent.setType("text/plain");

            // Same native-then-web fallback as the Facebook share. The web URL passes content and
            // shareUrl as separate text and url parameters.
            if (!instance.launchWithPackage(context, intent, "com.twitter.android")) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.putExtra(Intent.EXTRA_TEXT, tweetText);
                webIntent.setData(Uri.parse("https://mobile.twitter.com/compose/tweet?text=" + content + "&url=" + shareUrl));
                context.startActivity(webIntent);
            }
        }
    }

    /**
     * Returns true only when a handling activity was started.
     */
    public final boolean openUrl(Context context, String url) {
        // Facebook video redirect links and Play Store or market links go straight to a VIEW
        // intent.
        if (url.startsWith("https://m.facebook.com/video_redirect/")) {
            return openInBrowser(context, url);
        } else if (url.startsWith("https://play.google.com/store")
                || url.startsWith("http://play.google.com/store")
                || url.startsWith("https://market.android.com")
                || url.startsWith("http://market.android.com")
                || url.startsWith("market://")) {
            return openInBrowser(context, url);
        } else if (url.startsWith("http://www.youtube.com/")
                || url.startsWith("https://www.youtube.com/")
                || url.startsWith("https://m.youtube.com")
                || url.startsWith("http://m.youtube.com")
                || url.startsWith("https://youtu.be")
                || url.startsWith("http://youtu.be")) {
            // YouTube and Twitter links open only if the matching app is installed; otherwise
            // false.
            return openInApp(context, "com.google.android.youtube", url);
        } else if (url.startsWith("http://twitter.com")
                || url.startsWith("https://twitter.com")) {
            return openInApp(context, "com.twitter.android", url);
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            return false;
        } else if (url.startsWith("intent") && url.contains("scheme=fb")) {
            // Facebook intent links are reopened with the fb:// scheme
            return openInBrowser(context, url.replace("intent://", "fb://"));
        } else if (url.startsWith("whatsapp")) {
            // WhatsApp links are handed to a VIEW intent unchanged. Any other scheme gives false.
            return openInBrowser(context, url);
        } else {
            return false;
        }
    }

    public final boolean openInApp(Context context, String appPackageName, String url) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so this is
            // only an installed check. The following VIEW intent is not pinned to that package.
            context.getPackageManager().getPackageInfo(appPackageName, 0);
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            String message = e.getMessage();
            Timber.w("Can't launch application %s for %s: %s", appPackageName, url, message);
            return false;
        }
    }

    public final void openPlayStore(Context context, String appPackageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            context.startActivity(intent);
        } catch (Exception e) {
            String message = e.getMessage();
            Timber.w("Can't open play store on application '%s': %s", appPackageName, message);
        }
    }
}
