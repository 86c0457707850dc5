/*
 * Two singleton states, pending or finished, so a when over them needs no else.
 */
package app.result

public sealed class Outcome {
    public object Pending : Outcome()
    public object Finished : Outcome()
}
