/*
 * Wraps another PackageManager and forwards every overridden call to it. A few lookups go through
 * a retry helper: package and application info, installed packages, launch intents, activity
 * queries, system features and the package installer. That helper repeats a call after a runtime
 * failure, pausing between attempts, while NameNotFoundException passes straight through where the
 * method declares it. The user badge lookup uses reflection and yields null when it fails. Every
 * other member is a direct delegate, so it returns the wrapped manager's results and throws its
 * exceptions unchanged.
 */
package com.garnolor.android.common.app;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.os.UserHandle;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.Log2;

@Keep
public class SafePackageManager extends PackageManager {
    /**
     * Pause in milliseconds after each failed attempt, the last one included. With MAX_TRIES = 5,
     * a call that fails every time sleeps 5 × 550 = 2750 ms before its final exception is
     * rethrown.
     */
    public static final int PAUSE_TIME = 550;
    /**
     * Must stay at least 1: with 0 the loop never runs, exception stays null, and throwing null
     * raises a NullPointerException instead of a real cause.
     */
    public static final int MAX_TRIES = 5;

    /**
     * Target of every forwarded call, and never replaced after construction; nothing here checks
     * it for null, so a null manager fails on the first forwarded call.
     */
    public final PackageManager pm;

    public SafePackageManager(PackageManager pm) {
        this.pm = pm;
    }

    /**
     * Tag for the log lines written by getUserBadgeForDensity.
     */
    public static final String TAG = SafePackageManager.class.getSimpleName();

    // Runtime failures are retried up to MAX_TRIES times with a pause in between;
    // checked exceptions are wrapped and rethrown at once.
    private <T> T doWithRetry(Callable<T> callable) {
        // Holds the latest failure; each retry overwrites it, so only the last attempt's exception
        // reaches the caller and earlier causes are dropped.
        RuntimeException exception = null;
        for(int i = 0; i < MAX_TRIES; i++) {
            try {
                // A successful attempt returns at once. For example, if the first call throws and
                // the second succeeds, the second result comes back after one 550 ms pause.
                return callable.call();
            } catch (RuntimeException e) {
                exception = e;
                // SystemClock.sleep ignores interrupts, so every pause blocks the calling thread
                // for the full time; on the main thread the UI stalls for it too.
                SystemClock.sleep(PAUSE_TIME);
            } catch (Exception e) {
                // Callable.call may throw checked exceptions. Any such exception is wrapped in a
                // RuntimeException, and break skips the remaining attempts, so it is not retried.
                exception = new RuntimeException(e);
                break;
            }
        }
        throw exception;
    }

    /**
     * Same loop as doWithRetry, except that NameNotFoundException, a checked exception, is
     * rethrown unwrapped. Callers can therefore catch it just as the overridden platform method
     * declares. The RuntimeException catch comes first, and since NameNotFoundException is not a
     * runtime exception, the two catches never overlap.
     */
    private <T> T doWithRetryCanThrowNameNotFoundException(Callable<T> callable) throws NameNotFoundException {
        RuntimeException exception = null;
        for(int i = 0; i < MAX_TRIES; i++) {
            try {
                return callable.call();
            } catch (RuntimeException e) {
                exception = e;
                SystemClock.sleep(PAUSE_TIME);
            } catch (NameNotFoundException e) {
                // Thrown on its first occurrence with no pause, so looking up a package that is
                // absent returns to the caller without any of the 550 ms waits.
                throw e;
            } catch (Exception e) {
                exception = new RuntimeException(e);
                break;
            }
        }
        throw exception;
    }

    @Override
    public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        // Forwarded with no retry. The value from the wrapped manager, null included, is returned
        // as is.
        return pm.getPackageArchiveInfo(archiveFilePath, flags);
    }

    @Override
    public int[] getPackageGids(String packageName) throws NameNotFoundException {
        return pm.getPackageGids(packageName);
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
        // Runtime failures are retried for up to five attempts in all, while a package that is not
        // installed raises NameNotFoundException right away. The lambda can capture packageName
        // and flags because neither is reassigned.
        return doWithRetryCanThrowNameNotFoundException(() -> pm.getPackageInfo(packageName, flags));
    }

    @Override
    public PackageInstaller getPackageInstaller() {
        // Method-reference form of the same retry: if all five attempts fail at runtime, the fifth
        // exception is rethrown.
        return doWithRetry(pm::getPackageInstaller);
    }

    @Override
    @TargetApi(24)
    public int getPackageUid(String packageName, int flags) throws NameNotFoundException {
        // @TargetApi only silences the lint API check; nothing here checks the SDK level, so
        // callers must make sure the device has this platform method.
        return pm.getPackageUid(packageName, flags);
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        return pm.getPackagesForUid(uid);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) {
        return pm.getPackagesHoldingPermissions(permissions, flags);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name, int flags) throws NameNotFoundException {
        return pm.getPermissionGroupInfo(name, flags);
    }

    @Override
    public PermissionInfo getPermissionInfo(String name, int flags) throws NameNotFoundException {
        return pm.getPermissionInfo(name, flags);
    }

    @Override
    public int getPreferredActivities(List<IntentFilter> outFilters, List<ComponentName> outActivities, String packageName) {
        // The caller's two out lists are handed straight on, so the wrapped manager fills them
        // directly, and its count is returned unchanged.
        return pm.getPreferredActivities(outFilters, outActivities, packageName);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int flags) {
        return pm.getPreferredPackages(flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName component, int flags) throws NameNotFoundException {
        // Component info lookups for providers, receivers and services are not retried; a
        // NameNotFoundException or runtime failure surfaces on the first attempt.
        return pm.getProviderInfo(component, flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, int flags) throws NameNotFoundException {
        return pm.getReceiverInfo(component, flags);
    }

    @Override
    public Resources getResourcesForActivity(ComponentName activityName) throws NameNotFoundException {
        return pm.getResourcesForActivity(activityName);
    }

    @Override
    public Resources getResourcesForApplication(String appPackageName) throws NameNotFoundException {
        return pm.getResourcesForApplication(appPackageName);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, int flags) throws NameNotFoundException {
        return pm.getServiceInfo(component, flags);
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return pm.getSystemAvailableFeatures();
    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        return pm.getSystemSharedLibraryNames();
    }

    @Override
    public CharSequence getText(String packageName, int resid, ApplicationInfo applicationInfo) {
        // getText, getXml and getDrawable read a resource id from the named package and are plain
        // delegates, so a missing resource gives whatever the wrapped manager returns.
        return pm.getText(packageName, resid, applicationInfo);
    }

    // Resolved by reflection on the wrapped manager; any failure is logged and yields null.
    @Override
    @Keep
    public Drawable getUserBadgeForDensity(UserHandle userHandle, int density) {
        try {
            // getMethod finds public methods only, inherited ones included, on the runtime class
            // of the wrapped manager. Integer.TYPE makes the lookup match the primitive int
            // parameter.
            Method getUserBadgeForDensity = pm.getClass().getMethod("getUserBadgeForDensity", UserHandle.class, Integer.TYPE);
            // density is boxed for invoke and unboxed by reflection. If the target method itself
            // throws, its exception arrives wrapped in InvocationTargetException and is caught
            // below.
            return (Drawable) getUserBadgeForDensity.invoke(pm, userHandle, density);
        } catch (NoSuchMethodException e) {
            // Each catch logs only e.toString(), meaning the exception class and message, with no
            // stack trace.
            Log2.log(TAG, e.toString());
        } catch (InvocationTargetException e) {
            Log2.log(TAG, e.toString());
        } catch (IllegalAccessException e) {
            Log2.log(TAG, e.toString());
        }
        // Reached only after one of the three caught exceptions. Other runtime exceptions from the
        // lookup or the cast are not caught and propagate to the caller.
        return null;
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle user, Rect badgeLocation, int badgeDensity) {
        // Unlike getUserBadgeForDensity, the other badge methods call the wrapped manager
        // directly, with no reflection and no null fallback.
        return pm.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity);
    }

    @Override
    public Drawable getUserBadgedIcon(Drawable icon, UserHandle user) {
        return pm.getUserBadgedIcon(icon, user);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
        return pm.getUserBadgedLabel(label, user);
    }

    @Override
    public XmlResourceParser getXml(String packageName, int resid, ApplicationInfo applicationInfo) {
        return pm.getXml(packageName, resid, applicationInfo);
    }

    @Override
    @TargetApi(26)
    public PackageInfo getPackageInfo(VersionedPackage packageName, int flags) throws NameNotFoundException {
        // The whole VersionedPackage is passed on, so the requested version is kept.
        return doWithRetryCanThrowNameNotFoundException(new Callable<PackageInfo>() {
            @Override
            public PackageInfo call() throws Exception {
                return pm.getPackageInfo(packageName, flags);
            }
        });
    }

    @Override
    public boolean addPermission(PermissionInfo info) {
        // Permission additions are forwarded once with no retry, so any runtime failure from the
        // wrapped manager, such as a refused change, reaches the caller unchanged.
        return pm.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return pm.addPermissionAsync(info);
    }

    @Override
    @TargetApi(26)
    public boolean canRequestPackageInstalls() {
        return pm.canRequestPackageInstalls();
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        return pm.canonicalToCurrentPackageNames(names);
    }

    @Override
    public int checkPermission(String permName, String pkgName) {
        return pm.checkPermission(permName, pkgName);
    }

    @Override
    public int checkSignatures(int uid1, int uid2) {
        // checkSignatures comes in a UID form here and a package-name form further down; both
        // return the wrapped manager's result code unchanged.
        return pm.checkSignatures(uid1, uid2);
    }

    @Override
    @TargetApi(26)
    public void clearInstantAppCookie() {
        // The instant-app cookie calls (clear, update, get, max bytes) each go straight to the
        // wrapped manager; the cookie bytes are passed in and returned as given.
        pm.clearInstantAppCookie();
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        pm.clearPackagePreferredActivities(packageName);
    }

    @Override
    public String[] currentToCanonicalPackageNames(String[] names) {
        return pm.currentToCanonicalPackageNames(names);
    }

    @Override
    public void extendVerificationTimeout(int id, int verificationCodeAtTimeout, long millisecondsToDelay) {
        pm.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
    }

    @Override
    public Drawable getActivityBanner(ComponentName activityName) throws NameNotFoundException {
        return pm.getActivityBanner(activityName);
    }

    @Override
    public Drawable getActivityIcon(ComponentName activityName) throws NameNotFoundException {
        return pm.getActivityIcon(activityName);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags) throws NameNotFoundException {
        // Unlike getApplicationInfo and getPackageInfo, getActivityInfo is not retried, so a
        // transient runtime failure reaches the caller on the first attempt.
        return pm.getActivityInfo(component, flags);
    }

    @Override
    public Drawable getActivityLogo(ComponentName activityName) throws NameNotFoundException {
        return pm.getActivityLogo(activityName);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
        return pm.getAllPermissionGroups(flags);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo info) {
        return pm.getApplicationBanner(info);
    }

    @Override
    public int getApplicationEnabledSetting(String packageName) {
        return pm.getApplicationEnabledSetting(packageName);
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        return pm.getApplicationIcon(info);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws NameNotFoundException {
        // Retried like getPackageInfo: up to five attempts for runtime failures, and an immediate
        // NameNotFoundException for a package that is not installed.
        return doWithRetryCanThrowNameNotFoundException(() -> pm.getApplicationInfo(packageName, flags));
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        return pm.getApplicationLabel(info);
    }

    @Override
    public Drawable getApplicationLogo(String packageName) throws NameNotFoundException {
        // getApplicationLogo has a package-name overload, which may throw NameNotFoundException,
        // and an ApplicationInfo overload, which does not; neither is retried.
        return pm.getApplicationLogo(packageName);
    }

    @Override
    public Drawable getDrawable(String packageName, int resid, ApplicationInfo applicationInfo) {
        return pm.getDrawable(packageName, resid, applicationInfo);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo info) {
        return pm.getApplicationLogo(info);
    }

    @Override
    @TargetApi(24)
    public int[] getPackageGids(String packageName, int flags) throws NameNotFoundException {
        return pm.getPackageGids(packageName, flags);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo app) throws NameNotFoundException {
        return pm.getResourcesForApplication(app);
    }

    @Override
    public boolean hasSystemFeature(String name) {
        // The boolean result is boxed to a non-null Boolean inside the lambda and unboxed on
        // return, so unboxing here cannot fail.
        return doWithRetry(() -> pm.hasSystemFeature(name));
    }

    @Override
    @TargetApi(26)
    public boolean isInstantApp() {
        return pm.isInstantApp();
    }

    @Override
    @TargetApi(24)
    public boolean hasSystemFeature(String name, int version) {
        // Versioned overload with the same retry, and the same lack of a runtime SDK check as the
        // other @TargetApi members.
        return doWithRetry(() -> pm.hasSystemFeature(name, version));
    }

    @Override
    @TargetApi(26)
    public boolean isInstantApp(String packageName) {
        return pm.isInstantApp(packageName);
    }

    @Override
    @TargetApi(26)
    public ChangedPackages getChangedPackages(int sequenceNumber) {
        // sequenceNumber is passed as given, so the wrapped manager alone decides what comes back
        // for a stale or zero value.
        return pm.getChangedPackages(sequenceNumber);
    }

    @Override
    @Deprecated
    public void addPackageToPreferred(String packageName) {
        // @Deprecated mirrors the deprecated platform member, but the call is still forwarded in
        // full.
        pm.addPackageToPreferred(packageName);
    }

    @Override
    @Deprecated
    public void addPreferredActivity(IntentFilter intentFilter, int match, ComponentName[] componentNames, ComponentName componentName) {
        pm.addPreferredActivity(intentFilter, match, componentNames, componentName);
    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        return pm.checkSignatures(pkg1, pkg2);
    }

    @Override
    public Drawable getActivityBanner(Intent intent) throws NameNotFoundException {
        return pm.getActivityBanner(intent);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        return pm.getActivityIcon(intent);
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
        return pm.getActivityLogo(intent);
    }

    @Override
    public Drawable getApplicationBanner(String packageName) throws NameNotFoundException {
        return pm.getApplicationBanner(packageName);
    }

    @Override
    public Drawable getApplicationIcon(String packageName) throws NameNotFoundException {
        return pm.getApplicationIcon(packageName);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        // Not retried, unlike getInstalledPackages below, so a runtime failure while listing
        // applications surfaces at once.
        return pm.getInstalledApplications(flags);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        // If every attempt fails at runtime, the caller waits about 2750 ms before the last
        // exception is rethrown. On success, the list returned is the wrapped manager's own.
        return doWithRetry(() -> pm.getInstalledPackages(flags));
    }

    @Override
    public Intent getLeanbackLaunchIntentForPackage(String packageName) {
        return pm.getLeanbackLaunchIntentForPackage(packageName);
    }

    @Override
    public String getNameForUid(int uid) {
        return pm.getNameForUid(uid);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        return pm.queryBroadcastReceivers(intent, flags);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        return pm.queryContentProviders(processName, uid, flags);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) {
        return pm.queryInstrumentation(targetPackage, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName componentName, Intent[] intents, Intent intent, int flags) {
        return pm.queryIntentActivityOptions(componentName, intents, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, int flags) {
        return pm.queryIntentContentProviders(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        return pm.queryIntentServices(intent, flags);
    }

    @Override
    public void removePermission(String name) {
        pm.removePermission(name);
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        // resolveActivity is forwarded once, while queryIntentActivities is retried, so the same
        // transient failure surfaces here but may be retried away there.
        return pm.resolveActivity(intent, flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        return pm.resolveContentProvider(name, flags);
    }

    @Override
    public void setApplicationEnabledSetting(String packageName, int newState, int flags) {
        // Enabled-state setters change device state and run exactly once, so a failed change is
        // reported to the caller rather than repeated.
        pm.setApplicationEnabledSetting(packageName, newState, flags);
    }

    @Override
    @TargetApi(26)
    public void updateInstantAppCookie(byte[] cookie) {
        pm.updateInstantAppCookie(cookie);
    }

    @Override
    public void verifyPendingInstall(int id, int response) {
        pm.verifyPendingInstall(id, response);
    }

    @Override
    @TargetApi(26)
    public List<SharedLibraryInfo> getSharedLibraries(int flags) {
        return pm.getSharedLibraries(flags);
    }

    @Override
    @Deprecated
    public void removePackageFromPreferred(String packageName) {
        pm.removePackageFromPreferred(packageName);
    }

    @Override
    public void setInstallerPackageName(String targetPackage, String installerPackageName) {
        pm.setInstallerPackageName(targetPackage, installerPackageName);
    }

    @Override
    public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags) {
        pm.setComponentEnabledSetting(componentName, newState, flags);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return pm.getComponentEnabledSetting(componentName);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        return pm.resolveService(intent, flags);
    }

    @Override
    public Intent getLaunchIntentForPackage(String packageName) {
        // A package with no launch entry is not a failure: whatever the wrapped manager returns
        // for it, null included, comes back after a single attempt.
        return doWithRetry(() -> pm.getLaunchIntentForPackage(packageName));
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        // Retried query whose list comes straight from the first successful attempt; its contents
        // depend on the wrapped manager and the flags alone.
        return doWithRetry(() -> pm.queryIntentActivities(intent, flags));
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return pm.getDefaultActivityIcon();
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String permissionsGroup, int flags) throws NameNotFoundException {
        return pm.queryPermissionsByGroup(permissionsGroup, flags);
    }

    @Override
    public String getInstallerPackageName(String packageName) {
        return pm.getInstallerPackageName(packageName);
    }

    @Override
    @TargetApi(26)
    public int getInstantAppCookieMaxBytes() {
        return pm.getInstantAppCookieMaxBytes();
    }

    @Override
    @TargetApi(26)
    public byte[] getInstantAppCookie() {
        return pm.getInstantAppCookie();
    }

    @TargetApi(23)
    @Override
    public boolean isPermissionRevokedByPolicy(String permName, String pkgName) {
        // Like the other version-marked members, @TargetApi(23) adds no runtime check here.
        return pm.isPermissionRevokedByPolicy(permName, pkgName);
    }

    @Override
    @TargetApi(26)
    public void setApplicationCategoryHint(String packageName, int categoryHint) {
        pm.setApplicationCategoryHint(packageName, categoryHint);
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName className, int flags) throws NameNotFoundException {
        return pm.getInstrumentationInfo(className, flags);
    }

    @Override
    public boolean isSafeMode() {
        return pm.isSafeMode();
    }

    // The members the platform added later (Android 15, hidden ones included) are passed on unchanged.

    @Override
    public android.content.pm.PackageInfo getPackageInfoAsUser(String packageName, int flags, int userId) throws android.content.pm.PackageManager.NameNotFoundException {
        // userId is passed through unchecked, so the wrapped manager alone decides which user is
        // queried and whether the caller may do so.
        return pm.getPackageInfoAsUser(packageName, flags, userId);
    }

    @Override
    public android.content.Intent getCarLaunchIntentForPackage(String packageName) {
        return pm.getCarLaunchIntentForPackage(packageName);
    }

    @Override
    public int getPackageUidAsUser(String packageName, int flags, int userId) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getPackageUidAsUser(packageName, flags, userId);
    }

    @Override
    public int getPackageUidAsUser(String packageName, int userId) throws android.content.pm.PackageManager.NameNotFoundException {
        // The two getPackageUidAsUser overloads each go to the matching overload of the wrapped
        // manager; neither is retried.
        return pm.getPackageUidAsUser(packageName, userId);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return pm.arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return pm.isWirelessConsentModeEnabled();
    }

    @Override
    public android.content.pm.ApplicationInfo getApplicationInfoAsUser(String packageName, int flags, int userId) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getApplicationInfoAsUser(packageName, flags, userId);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int flags, int userId) {
        return pm.getInstalledPackagesAsUser(flags, userId);
    }

    @Override
    public void grantRuntimePermission(String packageName, String permissionName, android.os.UserHandle user) {
        // Runtime permission grant, revoke and flag calls forward the UserHandle as given, and
        // none of them is retried.
        pm.grantRuntimePermission(packageName, permissionName, user);
    }

    @Override
    public void revokeRuntimePermission(String packageName, String permName, android.os.UserHandle user) {
        pm.revokeRuntimePermission(packageName, permName, user);
    }

    @Override
    public int getPermissionFlags(String permName, String packageName, android.os.UserHandle user) {
        return pm.getPermissionFlags(permName, packageName, user);
    }

    @Override
    public void updatePermissionFlags(String permName, String packageName, int flagMask, int flagValues, android.os.UserHandle user) {
        pm.updatePermissionFlags(permName, packageName, flagMask, flagValues, user);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permName) {
        return pm.shouldShowRequestPermissionRationale(permName);
    }

    @Override
    public String[] getNamesForUids(int[] uids) {
        // The uid array is passed on as is, and the result array comes back from the wrapped
        // manager unchanged.
        return pm.getNamesForUids(uids);
    }

    @Override
    public int getUidForSharedUser(String sharedUserName) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getUidForSharedUser(sharedUserName);
    }

    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int flags, int userId) {
        return pm.getInstalledApplicationsAsUser(flags, userId);
    }

    @Override
    public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() {
        return pm.getInstantApps();
    }

    @Override
    public android.graphics.drawable.Drawable getInstantAppIcon(String packageName) {
        return pm.getInstantAppIcon(packageName);
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return pm.getInstantAppCookieMaxSize();
    }

    @Override
    public boolean setInstantAppCookie(byte[] cookie) {
        // The boolean result tells whether the wrapped manager stored the cookie; it is returned
        // without a retry.
        return pm.setInstantAppCookie(cookie);
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int flags, int userId) {
        return pm.getSharedLibrariesAsUser(flags, userId);
    }

    @Override
    public String getServicesSystemSharedLibraryPackageName() {
        return pm.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public String getSharedSystemSharedLibraryPackageName() {
        return pm.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent intent, int flags, int userId) {
        return pm.resolveActivityAsUser(intent, flags, userId);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent intent, int flags, int userId) {
        return pm.queryIntentActivitiesAsUser(intent, flags, userId);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent intent, int flags, int userId) {
        return pm.queryBroadcastReceiversAsUser(intent, flags, userId);
    }

    @Override
    public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent intent, int flags, int userId) {
        return pm.resolveServiceAsUser(intent, flags, userId);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent intent, int flags, int userId) {
        return pm.queryIntentServicesAsUser(intent, flags, userId);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent intent, int flags, int userId) {
        return pm.queryIntentContentProvidersAsUser(intent, flags, userId);
    }

    @Override
    public android.content.pm.ProviderInfo resolveContentProviderAsUser(String name, int flags, int userId) {
        return pm.resolveContentProviderAsUser(name, flags, userId);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle user, int density) {
        return pm.getUserBadgeForDensityNoBackground(user, density);
    }

    @Override
    public android.content.res.Resources getResourcesForApplicationAsUser(String appPackageName, int userId) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getResourcesForApplicationAsUser(appPackageName, userId);
    }

    @Override
    public int installExistingPackage(String packageName) throws android.content.pm.PackageManager.NameNotFoundException {
        // installExistingPackage has a plain form, an install-reason form and a per-user form.
        // Each declares NameNotFoundException, which comes only from the wrapped manager, as no
        // retry helper is involved.
        return pm.installExistingPackage(packageName);
    }

    @Override
    public int installExistingPackage(String packageName, int installReason) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.installExistingPackage(packageName, installReason);
    }

    @Override
    public int installExistingPackageAsUser(String packageName, int userId) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.installExistingPackageAsUser(packageName, userId);
    }

    @Override
    public void verifyIntentFilter(int id, int verificationCode, java.util.List<String> failedDomains) {
        // The failedDomains list goes to the wrapped manager as given.
        pm.verifyIntentFilter(id, verificationCode, failedDomains);
    }

    @Override
    public int getIntentVerificationStatusAsUser(String packageName, int userId) {
        return pm.getIntentVerificationStatusAsUser(packageName, userId);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(String packageName, int status, int userId) {
        return pm.updateIntentVerificationStatusAsUser(packageName, status, userId);
    }

    @Override
    public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(String packageName) {
        return pm.getIntentFilterVerifications(packageName);
    }

    @Override
    public java.util.List<android.content.IntentFilter> getAllIntentFilters(String packageName) {
        return pm.getAllIntentFilters(packageName);
    }

    @Override
    public String getDefaultBrowserPackageNameAsUser(int userId) {
        return pm.getDefaultBrowserPackageNameAsUser(userId);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(String packageName, int userId) {
        return pm.setDefaultBrowserPackageNameAsUser(packageName, userId);
    }

    @Override
    public void setUpdateAvailable(String packageName, boolean updateAvailable) {
        pm.setUpdateAvailable(packageName, updateAvailable);
    }

    @Override
    public void deletePackage(String packageName, android.content.pm.IPackageDeleteObserver observer, int flags) {
        // Observers given to the delete, clear-data and cache calls are handed to the wrapped
        // manager, which alone decides when and on which thread they run.
        pm.deletePackage(packageName, observer, flags);
    }

    @Override
    public void deletePackageAsUser(String packageName, android.content.pm.IPackageDeleteObserver observer, int flags, int userId) {
        pm.deletePackageAsUser(packageName, observer, flags, userId);
    }

    @Override
    public void clearApplicationUserData(String packageName, android.content.pm.IPackageDataObserver observer) {
        pm.clearApplicationUserData(packageName, observer);
    }

    @Override
    public void deleteApplicationCacheFiles(String packageName, android.content.pm.IPackageDataObserver observer) {
        pm.deleteApplicationCacheFiles(packageName, observer);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(String packageName, int userId, android.content.pm.IPackageDataObserver observer) {
        pm.deleteApplicationCacheFilesAsUser(packageName, userId, observer);
    }

    @Override
    public void freeStorageAndNotify(String volumeUuid, long idealStorageSize, android.content.pm.IPackageDataObserver observer) {
        pm.freeStorageAndNotify(volumeUuid, idealStorageSize, observer);
    }

    @Override
    public void freeStorage(String volumeUuid, long freeStorageSize, android.content.IntentSender pi) {
        // The caller's IntentSender is forwarded unchanged, along with the volume id and requested
        // size.
        pm.freeStorage(volumeUuid, freeStorageSize, pi);
    }

    @Override
    public void getPackageSizeInfoAsUser(String packageName, int userHandle, android.content.pm.IPackageStatsObserver observer) {
        pm.getPackageSizeInfoAsUser(packageName, userHandle, observer);
    }

    @Override
    public void replacePreferredActivity(android.content.IntentFilter filter, int match, android.content.ComponentName[] set, android.content.ComponentName activity) {
        pm.replacePreferredActivity(filter, match, set, activity);
    }

    @Override
    public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> outActivities) {
        // outActivities is filled by the wrapped manager, and the returned ComponentName is its
        // answer as is.
        return pm.getHomeActivities(outActivities);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int userId) {
        pm.flushPackageRestrictionsAsUser(userId);
    }

    @Override
    public boolean setApplicationHiddenSettingAsUser(String packageName, boolean hidden, android.os.UserHandle user) {
        return pm.setApplicationHiddenSettingAsUser(packageName, hidden, user);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(String packageName, android.os.UserHandle user) {
        return pm.getApplicationHiddenSettingAsUser(packageName, user);
    }

    @Override
    public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener listener) {
        // Listeners are registered on the wrapped manager, so undoing one means passing the same
        // object to removeOnPermissionsChangeListener, which forwards to that same manager.
        pm.addOnPermissionsChangeListener(listener);
    }

    @Override
    public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener listener) {
        pm.removeOnPermissionsChangeListener(listener);
    }

    @Override
    public android.content.pm.KeySet getKeySetByAlias(String packageName, String alias) {
        return pm.getKeySetByAlias(packageName, alias);
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(String packageName) {
        return pm.getSigningKeySet(packageName);
    }

    @Override
    public boolean isSignedBy(String packageName, android.content.pm.KeySet ks) {
        return pm.isSignedBy(packageName, ks);
    }

    @Override
    public boolean isSignedByExactly(String packageName, android.content.pm.KeySet ks) {
        return pm.isSignedByExactly(packageName, ks);
    }

    @Override
    public boolean isPackageSuspendedForUser(String packageName, int userId) {
        return pm.isPackageSuspendedForUser(packageName, userId);
    }

    @Override
    public int getMoveStatus(int moveId) {
        return pm.getMoveStatus(moveId);
    }

    @Override
    public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback callback, android.os.Handler handler) {
        // The callback and its Handler are passed through; unregisterMoveCallback below reaches
        // the same wrapped manager, so register and unregister pairs match.
        pm.registerMoveCallback(callback, handler);
    }

    @Override
    public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback callback) {
        pm.unregisterMoveCallback(callback);
    }

    @Override
    public int movePackage(String packageName, android.os.storage.VolumeInfo vol) {
        return pm.movePackage(packageName, vol);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo app) {
        return pm.getPackageCurrentVolume(app);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo app) {
        return pm.getPackageCandidateVolumes(app);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo vol) {
        return pm.movePrimaryStorage(vol);
    }

    @Override
    public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() {
        return pm.getPrimaryStorageCurrentVolume();
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return pm.getPrimaryStorageCandidateVolumes();
    }

    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return pm.getVerifierDeviceIdentity();
    }

    @Override
    public boolean isUpgrade() {
        return pm.isUpgrade();
    }

    @Override
    public void addCrossProfileIntentFilter(android.content.IntentFilter filter, int sourceUserId, int targetUserId, int flags) {
        // Cross-profile filters are added and cleared by user id on the wrapped manager, with no
        // checks made here.
        pm.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags);
    }

    @Override
    public void clearCrossProfileIntentFilters(int sourceUserId) {
        pm.clearCrossProfileIntentFilters(sourceUserId);
    }

    @Override
    public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo itemInfo, android.content.pm.ApplicationInfo appInfo) {
        // loadItemIcon and loadUnbadgedItemIcon are separate delegates, so whether an icon carries
        // a badge is left to the wrapped manager.
        return pm.loadItemIcon(itemInfo, appInfo);
    }

    @Override
    public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo itemInfo, android.content.pm.ApplicationInfo appInfo) {
        return pm.loadUnbadgedItemIcon(itemInfo, appInfo);
    }

    @Override
    public boolean isPackageAvailable(String packageName) {
        return pm.isPackageAvailable(packageName);
    }

    @Override
    public int getInstallReason(String packageName, android.os.UserHandle user) {
        return pm.getInstallReason(packageName, user);
    }

    @Override
    public android.content.ComponentName getInstantAppResolverSettingsComponent() {
        return pm.getInstantAppResolverSettingsComponent();
    }

    @Override
    public android.content.ComponentName getInstantAppInstallerComponent() {
        return pm.getInstantAppInstallerComponent();
    }

    @Override
    public String getInstantAppAndroidId(String packageName, android.os.UserHandle user) {
        return pm.getInstantAppAndroidId(packageName, user);
    }

    @Override
    public void registerDexModule(String dexModule, android.content.pm.PackageManager.DexModuleRegisterCallback callback) {
        // The dex module path and its callback are passed to the wrapped manager unchanged.
        pm.registerDexModule(dexModule, callback);
    }
}
