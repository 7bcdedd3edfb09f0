/*
 * Holds the executor that runs work for one audio source.
 */
package audio

import java.util.concurrent.Executor

class AudioSourceHandle(@JvmField val executor: Executor)
