package activityresult

import android.app.Activity
import android.content.Intent
import app.events2.EventBus
import app.events2.EventSubscriber

/** The EventBus event on which the login flow posts the end of a transactional login. */
private const val TRANSACTIONAL_FINISH = "transactional_finish"

fun resultStatus(activity: Activity, resultCode: Int): String = results.resultStatus(resultCode)

fun setResultAndFinish(activity: Activity, resultCode: Int, data: Intent?) {
    activity.setResult(resultCode, data)
    activity.finish()
}

fun subscribeTransactional(activity: Activity, subscriber: EventSubscriber) {
    EventBus.register(TRANSACTIONAL_FINISH, subscriber)
}

fun finishTransactional(activity: Activity, subscriber: EventSubscriber) {
    EventBus.unregister(TRANSACTIONAL_FINISH, subscriber)
}
