/*
 * Three wrappers that run a block and absorb any Exception it throws; they differ in what follows:
 * a fallback value, nothing, or a fallback action. Throwables that are not Exceptions, such as
 * errors, pass through all three.
 */
package cyridor.likv.ashe.mupak.cra

/**
 * Returns what onOk returns, or what onNotOk returns if onOk throws an Exception. Errors that are
 * not Exceptions, and anything onNotOk throws, still reach the caller.
 */
fun <A> runOrElse(onOk: () -> A, onNotOk: () -> A): A {
    // The try is an expression, so its value is either onOk's result or the fallback's.
    return try {
        onOk.invoke()
    } catch (e: Exception) {
        onNotOk.invoke()
    }
}
/**
 * Any Exception from onOk is dropped without a trace. Because this is inline, a return inside onOk
 * leaves the calling function.
 */
inline fun runOrIgnore(onOk: () -> Unit)
{
    try {
        onOk.invoke()
    } catch (e: Exception) {

    }
}

/**
 * Like runOrElse but for Unit. onNotOk cannot see which exception was thrown, and its
 * own exceptions still reach the caller.
 */
inline fun runOrHandle(onOk: () -> Unit, onNotOk: () -> Unit)
{
    try {
        onOk.invoke()
    } catch (e: Exception) {
        onNotOk.invoke()
    }
}
