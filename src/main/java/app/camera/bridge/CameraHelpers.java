/*
 * Static helpers that wrap a code, message and details in an error failure, hand a failure to a
 * callback inside an Outcome, map flash mode names to integers and finish string builders.
 */
package app.camera.bridge;

import callbacks.Callback;
import errors.ApiError;
import outcome.Failure;
import outcome.Outcome;
import results.Failures;

public abstract class CameraHelpers {

    public static Failure requestForResult$default(String code, String message, String details) {
        return Failures.create(new ApiError(code, message, details));
    }

    public static void replyWith(Failure failure, Callback callback) {
        callback.invoke(new Outcome(failure));
    }

    public static void post(String code, String message, String details) {
        Failures.create(new ApiError(code, message, details));
    }

    /**
     * Matches the four names exactly and case-sensitively: NONE gives 1, ON 2, AUTO 3 and ALWAYS
     * 4. Null throws NullPointerException, and any other name, such as "on", throws
     * IllegalArgumentException.
     */
    public static int parseFlashMode(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("NONE")) {
            return 1;
        }
        if (name.equals("ON")) {
            return 2;
        }
        if (name.equals("AUTO")) {
            return 3;
        }
        if (name.equals("ALWAYS")) {
            return 4;
        }
        throw new IllegalArgumentException("No enum constant com.apparence.camerawesome.models.FlashMode.".concat(name));
    }

    /**
     * Appends to the given builder, so its earlier contents stay: a builder holding "w=" with 640
     * and "px" returns "w=640px".
     */
    public static String appendIntThenString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static void postEvent(String code, String message, String details) {
        Failures.create(new CameraError(code, message, details));
    }

}
