/*
 * Scrolls a vertical scrolling node one step at a time, capturing the screen at each step and
 * building scroll-area and preview bitmaps from the captures. It can also capture the node's
 * children with their coordinates moved into the scrolled content. takeScrollSnapshot runs the
 * whole process: it resets both builders and lastKey, starts the scroller, then loops over scroll
 * items until the last one. After the loop it puts a root view built from the bitmaps ahead of the
 * captured children. The scroller is restored in a finally block, including on cancellation.
 */
package ui.scrollsnapshot

import android.graphics.Bitmap
import android.graphics.Rect
import config.SettingKey
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.Logger
import node.Scroller
import node.ScrollingNode
import kotlin.time.Duration.Companion.milliseconds

internal class UiVerticalScrollSnapshotProvider(
    private val processor: ScrollProcessor,
    private val previewBitmapBuilder: PreviewBitmapBuilder,
    private val scrollAreaBitmapBuilder: ScrollAreaBitmapBuilder,
    private val scrollingNode: ScrollingNode
) : ScrollSnapshotProvider {

    private val logger = Logger("UiVerticalScrollNodeSnapshotProvider")

    private val pipeline = processor.pipeline

    private val view = processor.host.view

    /**
     * Holds whatever the preview builder last received, so this is null before any snapshot and
     * right after takeScrollSnapshot resets the builder.
     */
    override fun getPreviewBitmap(): Bitmap? {
        return previewBitmapBuilder.bitmap
    }

    private suspend fun captureNodeSnapshot(
        scrollItem: Scroller.ScrollItem, areaBounds: Rect
    ) {
        // The capture runs in the caller's context, and only the bitmap building is moved onto the
        // pipeline dispatcher.
        val imageResult =
            pipeline.captureProvider.get()
                .capture()
        withContext(pipeline.dispatcher) {
            SnapshotBitmaps.buildSnapshot(
                imageResult,
                view,
                scrollingNode,
                scrollItem,
                areaBounds,
                scrollAreaBitmapBuilder,
                previewBitmapBuilder
            )
        }
    }

    suspend fun takeScrollSnapshot(): JsonView {
        // Throws IllegalStateException when the node has no scroller, before any builder state is
        // changed.
        val scroller = checkNotNull(scrollingNode.scroller()) { "No scroller!" }
        val jsonView = JsonView()

        jsonView.info =
            ViewInfoJson(scrollingNode.name, identifier = scrollingNode.identifier()).toJson()

        val nodeRect = scrollingNode.bounds()
        jsonView.layout =
            ViewLayoutJson(
                nodeRect.width(),
                nodeRect.height(),
                nodeRect.left,
                nodeRect.top,
                background = null,
                color = "#00FFFFFF",
                visible = scrollingNode.isVisible,
                alpha = 1.0F,
                enabled = scrollingNode.isEnabled()
            ).toJson()

        val info = scrollingNode.info()
        // An obscured node only gets bitmapId "0", and the scroll capture below still runs.
        if (info?.isObscured() == true) {
            jsonView.bitmapId = "0"
        }

        try {
            // Resets the per-snapshot order threshold so that children recorded by an earlier call
            // are not skipped.
            lastKey = -1

            previewBitmapBuilder.apply {
                bitmap = null
                offset = 0
                width = 0
                height = 0
            }
            previewBitmapBuilder.width = view.width
            previewBitmapBuilder.height = view.height

            scrollAreaBitmapBuilder.apply {
                // Recycles the old scroll-area bitmap before dropping the reference to it.
                bitmap?.recycle()
                bitmap = null
                filledHeight = 0
            }

            logger.debug("Starting scrolling ${scrollingNode.name}")
            scroller.start()

            val items = ArrayList<JsonView>()
            // If the setting is absent, the delay is 0 ms.
            val scrollDelay = pipeline.settings.getLong(
                SettingKey.CLIENT_MODE_LONG_SNAPSHOT_SCROLL_DELAY_MILLISECONDS,
                0
            ).milliseconds
            val areaRect = scroller.bounds()
            // Running sum of every scroll item's height so far, used for the item offset and as
            // the root view's total height.
            var currentScrollProgressPixels = 0

            do {
                val scrollItem = scroller.next()
                logger.debug("processing: $scrollItem")
                // Added before the capture, so the sum already includes the current item.
                currentScrollProgressPixels += scrollItem.bounds().height()

                pipeline.events.flow
                    .emit(
                        SnapshotEvent.Scroll(
                            scrollItem.scrollX(),
                            scrollItem.scrollY()
                        )
                    )

                // Waits the configured delay after the scroll event is emitted and before the
                // screen is captured.
                delay(scrollDelay)

                captureNodeSnapshot(
                    scrollItem = scrollItem, areaBounds = areaRect
                )

                // Offset example: with area top 100, two items of height 500 (progress 1000) and a
                // current item bottom of 600, the offset is 100 + 1000 - 600 = 500, which is added
                // to the y of each captured item and its descendants.
                if (processor.options.captureItems) {

                    // Moves item coordinates from the viewport into the scrolled content
                    val itemOffsetY =
                        areaRect.top + currentScrollProgressPixels - scrollItem.bounds().bottom

                    val viewportItemRect =
                        Rect(scrollItem.bounds()).apply {
                            // Makes the rect unbounded upward, so only its bottom, left and right
                            // limit it.
                            top = Int.MIN_VALUE
                        }

                    val processedIds = mutableListOf<Int>()

                    scrollingNode.children().forEach { item ->
                        val itemRect = item.bounds()
                        // A child counts if its bottom is at or above the step's bottom. On the
                        // last step, a child that straddles the bottom edge also counts.
                        val isItemInViewport =
                            itemRect.bottom <= scrollItem.bounds().bottom ||
                                    (scrollItem.isLast() && itemRect.top < scrollItem.bounds().bottom && scrollItem.bounds().bottom < itemRect.bottom)

                        val orderNumber = item.order()

                        // Skips any child whose order is at or below the highest one already
                        // captured, so each child is added at most once across steps.
                        if (isItemInViewport && orderNumber > lastKey) {
                            processedIds += orderNumber

                            val itemJsonView = processor.captureItem(
                                item,
                                viewportItemRect,
                                true
                            )
                            // A null capture leaves lastKey unchanged, so that child can be tried
                            // again on a later step, though it was still logged as processed.
                            if (itemJsonView != null) {
                                shiftJsonViewY(
                                    itemJsonView,
                                    itemOffsetY
                                )

                                items += itemJsonView

                                lastKey = orderNumber
                            }
                        }
                    }

                    logger.debug("processed items: $processedIds")
                }

                // Suspends until the node is visible before taking the next scroll step.
                pipeline.visibilityGate.await {
                    scrollingNode.isVisible
                }
            } while (!scrollItem.isLast())

            jsonView.children = items

            // The root view uses the scroller's width and the summed scroll height.
            val rootView = withContext(pipeline.dispatcher) {
                SnapshotBitmaps.buildRootView(
                    view,
                    scroller.bounds().width(),
                    currentScrollProgressPixels,
                    previewBitmapBuilder,
                    scrollAreaBitmapBuilder
                )
            }

            // The root view is placed ahead of the captured items.
            jsonView.children = listOf(rootView) + (jsonView.children ?: emptyList())
        } finally {
            // NonCancellable lets the scroller be restored even when the coroutine was cancelled.
            withContext(NonCancellable) {
                scroller.restore()
                logger.debug("Scroll restored")
            }
        }

        return jsonView
    }

    /**
     * Highest child order captured in the current snapshot, with -1 meaning none.
     */
    private var lastKey = -1

    private companion object {

        /**
         * Changes the view in place, adding the offset to its y and to the y of every descendant.
         */
        fun shiftJsonViewY(jsonView: JsonView, offset: Int) {
            jsonView.layout.apply {
                put("y", getInt("y") + offset)
            }
            jsonView.children?.forEach {
                shiftJsonViewY(it, offset)
            }
        }
    }
}
