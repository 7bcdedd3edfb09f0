package pigeon

import android.content.Context
import proxy.InstanceManager

/**
 * What the proxy classes share: the Android context and the store of registered instances.
 */
class PigeonRegistrar(@JvmField val context: Context, @JvmField val instanceManager: InstanceManager)
