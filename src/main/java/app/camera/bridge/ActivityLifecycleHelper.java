/*
 * Turns application-wide activity callbacks into a LifecycleOwner for a single activity. The
 * constructor records that activity's hash code and registers with its Application. Each callback
 * compares the incoming activity's hash with the recorded one and forwards only matching events to
 * the registry, so observers added through getLifecycle() follow just that activity. On destroy
 * the helper unregisters itself, which ends the forwarding.
 */
package app.camera.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks, LifecycleOwner {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Hash code of the tracked activity, used as the only key to tell its callbacks apart from
     * those of other activities in the same application.
     */
    public final int activityHash;

    @Override
    public final LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    public ActivityLifecycleHelper(Activity activity) {
        this.activityHash = activity.hashCode();
        // Registration delivers callbacks for every activity of the application, which is why each
        // callback filters by hash.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity.hashCode() != activityHash) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity.hashCode() != activityHash) {
            return;
        }
        // Unregistering first stops any further callbacks once the tracked activity is gone, and
        // ON_DESTROY still reaches observers.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity.hashCode() != activityHash) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity.hashCode() != activityHash) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    /**
     * Saving state has no matching lifecycle event, so nothing is forwarded.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (activity.hashCode() != activityHash) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity.hashCode() != activityHash) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
