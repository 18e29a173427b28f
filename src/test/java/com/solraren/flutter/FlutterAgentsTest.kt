/*
 * Tests, under Robolectric, the Flutter bridge agents and the view lookup helper. The first test
 * sends a JSON event body through SendSessionReplayEventAgent and checks that Solraren's stored
 * mutation list holds the parsed recording id and the nested HTML content. It then checks that a
 * call without "body" fails with MISSING_ARGUMENT, and that ForgetMeAgent sets the forgotten flag
 * and leaves the list empty. The steps share Solraren's static state, so the forget call has to
 * come last. The second test puts a FlutterView holding a FlutterSurfaceView into a real activity
 * and checks that ViewFinder returns those same instances.
 */
package com.solraren.flutter

import android.app.Activity
import com.solraren.android.api.Solraren
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.ForgetMeAgent
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.SendSessionReplayEventAgent
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.embedding.android.FlutterView
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The example caller of the Flutter bridge: the agents as the Flutter side calls them. */
@RunWith(RobolectricTestRunner::class)
class FlutterAgentsTest {

    /**
     * Wraps a method name and argument map the way an agent receives them from the Flutter side.
     */
    private fun call(method: String, arguments: Map<String, Any>) = ExecutionData(MethodCall(method, arguments))

    @Test
    fun agentsSendTheEventAndForget() {
        // The nested JSON sets recordingId 7 and style.html.content "<b>Hi</b>", which the
        // assertions below read back.
        val event = """{"recordingId":7,"view":{"style":{"x":1.5,"html":{"content":"<b>Hi</b>"}}}}"""

        val sent = SendSessionReplayEventAgent().execute(call("sendSessionReplayEvent", mapOf("body" to event)))
        assertTrue(sent is SuccessExecutionResponse)
        // last() reads the newest mutation, so entries stored earlier cannot affect the result.
        assertEquals(7, Solraren.flutterMutations.last().recordingId)
        assertEquals("<b>Hi</b>", Solraren.flutterMutations.last().view?.style?.html?.content)

        // The empty map has no "body" key, which triggers the missing-argument failure.
        val missing = SendSessionReplayEventAgent().execute(call("sendSessionReplayEvent", emptyMap()))
        assertEquals(FailedExecutionResponseReason.MISSING_ARGUMENT, (missing as FailedExecutionResponse).reason)

        assertTrue(ForgetMeAgent().execute(call("forgetMe", emptyMap())) is SuccessExecutionResponse)
        assertTrue(Solraren.forgotten)
        assertTrue(Solraren.flutterMutations.isEmpty())
    }

    @Test
    fun viewFinderFindsTheFlutterViews() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val flutterView = FlutterView(activity)
        val surface = FlutterSurfaceView(activity)
        flutterView.addView(surface)
        // The FlutterView is set as content before the lookup, so the finder can reach it from the
        // activity.
        activity.setContentView(flutterView)

        assertSame(flutterView, ViewFinder.findFlutterView(activity))
        assertSame(surface, ViewFinder.findFlutterSurfaceView(flutterView))
    }
}
