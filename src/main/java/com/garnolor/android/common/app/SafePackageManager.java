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
     * Milliseconds to sleep after each runtime failure. The last failed attempt also sleeps, so
     * five failures block the calling thread for 5 × 550 = 2750 ms before the exception is thrown.
     */
    public static final int PAUSE_TIME = 550;
    /**
     * Must stay above zero. With no attempt the loop never runs and the saved exception stays
     * null, so throwing it raises a NullPointerException instead.
     */
    public static final int MAX_TRIES = 5;

    /**
     * Not checked for null. A null manager throws NullPointerException on the first call; in the
     * retried methods that counts as a runtime failure, so it is retried with pauses.
     */
    public final PackageManager pm;

    public SafePackageManager(PackageManager pm) {
        this.pm = pm;
    }

    public static final String TAG = SafePackageManager.class.getSimpleName();

    // Runtime failures are retried up to MAX_TRIES times with a pause in between;
    // checked exceptions are wrapped and rethrown at once.
    private <T> T doWithRetry(Callable<T> callable) {
        // Stays null only if no attempt ran; every path that leaves the loop without returning
        // assigns it.
        RuntimeException exception = null;
        for(int i = 0; i < MAX_TRIES; i++) {
            try {
                // The first attempt that returns ends the loop, even when the result is null; only
                // exceptions lead to another try.
                return callable.call();
            } catch (RuntimeException e) {
                exception = e;
                // SystemClock.sleep does not throw InterruptedException; an interrupt is deferred
                // to the next interruptible operation, so retries keep going.
                SystemClock.sleep(PAUSE_TIME);
            } catch (Exception e) {
                // Wrapped once and not retried. None of the calls passed to this helper throw a
                // checked exception.
                exception = new RuntimeException(e);
                break;
            }
        }
        // Only the last runtime failure is thrown; failures from earlier attempts are discarded.
        throw exception;
    }

    /**
     * Same retry loop, except that NameNotFoundException passes straight through on its first
     * occurrence, unwrapped. Lookups of absent packages therefore keep the usual PackageManager
     * contract.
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
                // Rethrown without retry or pause. Its catch must stay before the generic
                // Exception catch, or Java rejects it as unreachable.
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
        return pm.getPackageArchiveInfo(archiveFilePath, flags);
    }

    @Override
    public int[] getPackageGids(String packageName) throws NameNotFoundException {
        return pm.getPackageGids(packageName);
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
        return doWithRetryCanThrowNameNotFoundException(() -> pm.getPackageInfo(packageName, flags));
    }

    @Override
    public PackageInstaller getPackageInstaller() {
        return doWithRetry(pm::getPackageInstaller);
    }

    @Override
    @TargetApi(24)
    public int getPackageUid(String packageName, int flags) throws NameNotFoundException {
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
        return pm.getPreferredActivities(outFilters, outActivities, packageName);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int flags) {
        return pm.getPreferredPackages(flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName component, int flags) throws NameNotFoundException {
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
        return pm.getText(packageName, resid, applicationInfo);
    }

    // Resolved by reflection on the wrapped manager; any failure is logged and yields null.
    @Override
    @Keep
    public Drawable getUserBadgeForDensity(UserHandle userHandle, int density) {
        try {
            // Looked up by reflection on the wrapped manager's runtime class on every call;
            // getMethod finds only public methods, including inherited ones.
            Method getUserBadgeForDensity = pm.getClass().getMethod("getUserBadgeForDensity", UserHandle.class, Integer.TYPE);
            // density is boxed to Integer to match the int parameter. Only the three reflective
            // exceptions below are caught; a failed cast or other runtime exception still
            // propagates.
            return (Drawable) getUserBadgeForDensity.invoke(pm, userHandle, density);
        } catch (NoSuchMethodException e) {
            Log2.log(TAG, e.toString());
        } catch (InvocationTargetException e) {
            Log2.log(TAG, e.toString());
        } catch (IllegalAccessException e) {
            Log2.log(TAG, e.toString());
        }
        // Reached after any caught failure, which has been logged; callers get null rather than an
        // exception.
        return null;
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle user, Rect badgeLocation, int badgeDensity) {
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
        return pm.checkSignatures(uid1, uid2);
    }

    @Override
    @TargetApi(26)
    public void clearInstantAppCookie() {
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
        return doWithRetryCanThrowNameNotFoundException(() -> pm.getApplicationInfo(packageName, flags));
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        return pm.getApplicationLabel(info);
    }

    @Override
    public Drawable getApplicationLogo(String packageName) throws NameNotFoundException {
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
        // Retried. The boolean is boxed through the Callable and unboxed on return; that cannot
        // fail, because the wrapped call returns a primitive.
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
        return pm.getChangedPackages(sequenceNumber);
    }

    @Override
    @Deprecated
    public void addPackageToPreferred(String s) {
        pm.addPackageToPreferred(s);
    }

    @Override
    @Deprecated
    public void addPreferredActivity(IntentFilter intentFilter, int i, ComponentName[] componentNames, ComponentName componentName) {
        pm.addPreferredActivity(intentFilter, i, componentNames, componentName);
    }

    @Override
    public int checkSignatures(String s, String s1) {
        return pm.checkSignatures(s, s1);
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
    public Drawable getApplicationBanner(String s) throws NameNotFoundException {
        return pm.getApplicationBanner(s);
    }

    @Override
    public Drawable getApplicationIcon(String s) throws NameNotFoundException {
        return pm.getApplicationIcon(s);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int i) {
        return pm.getInstalledApplications(i);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int i) {
        // Retried, unlike getInstalledApplications above, which calls the wrapped manager once.
        return doWithRetry(() -> pm.getInstalledPackages(i));
    }

    @Override
    public Intent getLeanbackLaunchIntentForPackage(String s) {
        return pm.getLeanbackLaunchIntentForPackage(s);
    }

    @Override
    public String getNameForUid(int i) {
        return pm.getNameForUid(i);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int i) {
        return pm.queryBroadcastReceivers(intent, i);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String s, int i, int i1) {
        return pm.queryContentProviders(s, i, i1);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String s, int i) {
        return pm.queryInstrumentation(s, i);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName componentName, Intent[] intents, Intent intent, int i) {
        return pm.queryIntentActivityOptions(componentName, intents, intent, i);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, int i) {
        return pm.queryIntentContentProviders(intent, i);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int i) {
        return pm.queryIntentServices(intent, i);
    }

    @Override
    public void removePermission(String s) {
        pm.removePermission(s);
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int i) {
        return pm.resolveActivity(intent, i);
    }

    @Override
    public ProviderInfo resolveContentProvider(String s, int i) {
        return pm.resolveContentProvider(s, i);
    }

    @Override
    public void setApplicationEnabledSetting(String s, int i, int i1) {
        pm.setApplicationEnabledSetting(s, i, i1);
    }

    @Override
    @TargetApi(26)
    public void updateInstantAppCookie(byte[] bytes) {
        pm.updateInstantAppCookie(bytes);
    }

    @Override
    public void verifyPendingInstall(int i, int i1) {
        pm.verifyPendingInstall(i, i1);
    }

    @Override
    @TargetApi(26)
    public List<SharedLibraryInfo> getSharedLibraries(int i) {
        return pm.getSharedLibraries(i);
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
        // A null intent counts as success and is returned without retrying.
        return doWithRetry(() -> pm.getLaunchIntentForPackage(packageName));
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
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
    public android.content.pm.PackageInfo getPackageInfoAsUser(String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getPackageInfoAsUser(p0, p1, p2);
    }

    @Override
    public android.content.Intent getCarLaunchIntentForPackage(String p0) {
        return pm.getCarLaunchIntentForPackage(p0);
    }

    @Override
    public int getPackageUidAsUser(String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getPackageUidAsUser(p0, p1, p2);
    }

    @Override
    public int getPackageUidAsUser(String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getPackageUidAsUser(p0, p1);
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
    public android.content.pm.ApplicationInfo getApplicationInfoAsUser(String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getApplicationInfoAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int p0, int p1) {
        return pm.getInstalledPackagesAsUser(p0, p1);
    }

    @Override
    public void grantRuntimePermission(String p0, String p1, android.os.UserHandle p2) {
        pm.grantRuntimePermission(p0, p1, p2);
    }

    @Override
    public void revokeRuntimePermission(String p0, String p1, android.os.UserHandle p2) {
        pm.revokeRuntimePermission(p0, p1, p2);
    }

    @Override
    public int getPermissionFlags(String p0, String p1, android.os.UserHandle p2) {
        return pm.getPermissionFlags(p0, p1, p2);
    }

    @Override
    public void updatePermissionFlags(String p0, String p1, int p2, int p3, android.os.UserHandle p4) {
        pm.updatePermissionFlags(p0, p1, p2, p3, p4);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String p0) {
        return pm.shouldShowRequestPermissionRationale(p0);
    }

    @Override
    public String[] getNamesForUids(int[] p0) {
        return pm.getNamesForUids(p0);
    }

    @Override
    public int getUidForSharedUser(String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getUidForSharedUser(p0);
    }

    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int p0, int p1) {
        return pm.getInstalledApplicationsAsUser(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() {
        return pm.getInstantApps();
    }

    @Override
    public android.graphics.drawable.Drawable getInstantAppIcon(String p0) {
        return pm.getInstantAppIcon(p0);
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return pm.getInstantAppCookieMaxSize();
    }

    @Override
    public boolean setInstantAppCookie(byte[] p0) {
        return pm.setInstantAppCookie(p0);
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int p0, int p1) {
        return pm.getSharedLibrariesAsUser(p0, p1);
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
    public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent p0, int p1, int p2) {
        return pm.resolveActivityAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent p0, int p1, int p2) {
        return pm.queryIntentActivitiesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent p0, int p1, int p2) {
        return pm.queryBroadcastReceiversAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent p0, int p1, int p2) {
        return pm.resolveServiceAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent p0, int p1, int p2) {
        return pm.queryIntentServicesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent p0, int p1, int p2) {
        return pm.queryIntentContentProvidersAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ProviderInfo resolveContentProviderAsUser(String p0, int p1, int p2) {
        return pm.resolveContentProviderAsUser(p0, p1, p2);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle p0, int p1) {
        return pm.getUserBadgeForDensityNoBackground(p0, p1);
    }

    @Override
    public android.content.res.Resources getResourcesForApplicationAsUser(String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getResourcesForApplicationAsUser(p0, p1);
    }

    @Override
    public int installExistingPackage(String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.installExistingPackage(p0);
    }

    @Override
    public int installExistingPackage(String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.installExistingPackage(p0, p1);
    }

    @Override
    public int installExistingPackageAsUser(String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.installExistingPackageAsUser(p0, p1);
    }

    @Override
    public void verifyIntentFilter(int p0, int p1, java.util.List<String> p2) {
        pm.verifyIntentFilter(p0, p1, p2);
    }

    @Override
    public int getIntentVerificationStatusAsUser(String p0, int p1) {
        return pm.getIntentVerificationStatusAsUser(p0, p1);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(String p0, int p1, int p2) {
        return pm.updateIntentVerificationStatusAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(String p0) {
        return pm.getIntentFilterVerifications(p0);
    }

    @Override
    public java.util.List<android.content.IntentFilter> getAllIntentFilters(String p0) {
        return pm.getAllIntentFilters(p0);
    }

    @Override
    public String getDefaultBrowserPackageNameAsUser(int p0) {
        return pm.getDefaultBrowserPackageNameAsUser(p0);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(String p0, int p1) {
        return pm.setDefaultBrowserPackageNameAsUser(p0, p1);
    }

    @Override
    public void setUpdateAvailable(String p0, boolean p1) {
        pm.setUpdateAvailable(p0, p1);
    }

    @Override
    public void deletePackage(String p0, android.content.pm.IPackageDeleteObserver p1, int p2) {
        pm.deletePackage(p0, p1, p2);
    }

    @Override
    public void deletePackageAsUser(String p0, android.content.pm.IPackageDeleteObserver p1, int p2, int p3) {
        pm.deletePackageAsUser(p0, p1, p2, p3);
    }

    @Override
    public void clearApplicationUserData(String p0, android.content.pm.IPackageDataObserver p1) {
        pm.clearApplicationUserData(p0, p1);
    }

    @Override
    public void deleteApplicationCacheFiles(String p0, android.content.pm.IPackageDataObserver p1) {
        pm.deleteApplicationCacheFiles(p0, p1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(String p0, int p1, android.content.pm.IPackageDataObserver p2) {
        pm.deleteApplicationCacheFilesAsUser(p0, p1, p2);
    }

    @Override
    public void freeStorageAndNotify(String p0, long p1, android.content.pm.IPackageDataObserver p2) {
        pm.freeStorageAndNotify(p0, p1, p2);
    }

    @Override
    public void freeStorage(String p0, long p1, android.content.IntentSender p2) {
        pm.freeStorage(p0, p1, p2);
    }

    @Override
    public void getPackageSizeInfoAsUser(String p0, int p1, android.content.pm.IPackageStatsObserver p2) {
        pm.getPackageSizeInfoAsUser(p0, p1, p2);
    }

    @Override
    public void replacePreferredActivity(android.content.IntentFilter p0, int p1, android.content.ComponentName[] p2, android.content.ComponentName p3) {
        pm.replacePreferredActivity(p0, p1, p2, p3);
    }

    @Override
    public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> p0) {
        return pm.getHomeActivities(p0);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int p0) {
        pm.flushPackageRestrictionsAsUser(p0);
    }

    @Override
    public boolean setApplicationHiddenSettingAsUser(String p0, boolean p1, android.os.UserHandle p2) {
        return pm.setApplicationHiddenSettingAsUser(p0, p1, p2);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(String p0, android.os.UserHandle p1) {
        return pm.getApplicationHiddenSettingAsUser(p0, p1);
    }

    @Override
    public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        pm.addOnPermissionsChangeListener(p0);
    }

    @Override
    public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        pm.removeOnPermissionsChangeListener(p0);
    }

    @Override
    public android.content.pm.KeySet getKeySetByAlias(String p0, String p1) {
        return pm.getKeySetByAlias(p0, p1);
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(String p0) {
        return pm.getSigningKeySet(p0);
    }

    @Override
    public boolean isSignedBy(String p0, android.content.pm.KeySet p1) {
        return pm.isSignedBy(p0, p1);
    }

    @Override
    public boolean isSignedByExactly(String p0, android.content.pm.KeySet p1) {
        return pm.isSignedByExactly(p0, p1);
    }

    @Override
    public boolean isPackageSuspendedForUser(String p0, int p1) {
        return pm.isPackageSuspendedForUser(p0, p1);
    }

    @Override
    public int getMoveStatus(int p0) {
        return pm.getMoveStatus(p0);
    }

    @Override
    public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback p0, android.os.Handler p1) {
        pm.registerMoveCallback(p0, p1);
    }

    @Override
    public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback p0) {
        pm.unregisterMoveCallback(p0);
    }

    @Override
    public int movePackage(String p0, android.os.storage.VolumeInfo p1) {
        return pm.movePackage(p0, p1);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo p0) {
        return pm.getPackageCurrentVolume(p0);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo p0) {
        return pm.getPackageCandidateVolumes(p0);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo p0) {
        return pm.movePrimaryStorage(p0);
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
    public void addCrossProfileIntentFilter(android.content.IntentFilter p0, int p1, int p2, int p3) {
        pm.addCrossProfileIntentFilter(p0, p1, p2, p3);
    }

    @Override
    public void clearCrossProfileIntentFilters(int p0) {
        pm.clearCrossProfileIntentFilters(p0);
    }

    @Override
    public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return pm.loadItemIcon(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return pm.loadUnbadgedItemIcon(p0, p1);
    }

    @Override
    public boolean isPackageAvailable(String p0) {
        return pm.isPackageAvailable(p0);
    }

    @Override
    public int getInstallReason(String p0, android.os.UserHandle p1) {
        return pm.getInstallReason(p0, p1);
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
    public String getInstantAppAndroidId(String p0, android.os.UserHandle p1) {
        return pm.getInstantAppAndroidId(p0, p1);
    }

    @Override
    public void registerDexModule(String p0, android.content.pm.PackageManager.DexModuleRegisterCallback p1) {
        pm.registerDexModule(p0, p1);
    }
}
