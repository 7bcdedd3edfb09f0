/*
 * A SystemServicesHostApiImpl for the given services that adds nothing of its own.
 */
package proxy

import app.camera.bridge.SystemServices
import app.camera.bridge.SystemServicesHostApiImpl

class SystemServicesListener(services: SystemServices) : SystemServicesHostApiImpl(services)
