/*
 * Bundles an aspect-ratio rule with an optional resolution rule and an optional preview size.
 */
package resolution

import app.camera.bridge.PreviewSize

class ResolutionSelection(
        @JvmField val aspectRatioRule: AspectRatioRule,
        @JvmField val resolutionRule: ResolutionRule?,
        @JvmField val previewSize: PreviewSize?)
