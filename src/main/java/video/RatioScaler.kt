/*
 * Holds the optional ratio that scales a value; a null ratio leaves the value unchanged.
 */
package video

import android.util.Rational

class RatioScaler(@JvmField val ratio: Rational?)
