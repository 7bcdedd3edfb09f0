/*
 * An ApiError for the camera bridge, keeping code, message and details as given.
 */
package app.camera.bridge;

import errors.ApiError;

public class CameraError extends ApiError {
    public CameraError(String code, String message, String details) {
        super(code, message, details);
    }
}
