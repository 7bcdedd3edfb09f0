package cameracore

/** The camera's information, handed in by the host. */
class CameraInfoWrapper
