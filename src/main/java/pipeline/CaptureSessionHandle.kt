/*
 * Holds the executor that runs work for one capture session.
 */
package pipeline

import java.util.concurrent.Executor

class CaptureSessionHandle(@JvmField val executor: Executor)
