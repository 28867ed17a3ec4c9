/*
 * Captures a WebView as bitmaps: the visible area, one tall bitmap of the whole page, or a list of
 * view-height slices. Full-page capture splits the scaled content height into scroll offsets. For
 * each offset it scrolls on the main thread, relays out the view, waits 100 ms, then copies the
 * drawing cache or draws the view directly. The slices are drawn onto one canvas at their offsets,
 * and once the last offset arrives a tiled, rotated watermark is drawn over the result. The
 * asynchronous calls change the WebView's scroll position, scrollbar and drawing cache, and the
 * single-bitmap full-page path restores them when its stream completes.
 */
package com.selriria.shopforce.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 截屏工具类
 */

public class Screenshot {

    private Screenshot() {

    }

    /**
     * Splits the scaled content height into scroll offsets one view height apart. The final offset
     * is pinned to content minus view height, so the last slice ends at the page bottom and may
     * overlap the one before it. Example: content 2500 and view 1000 give 0 and 1000 from the
     * loop, then 1500.
     */
    private static List<Integer> calculateTop(WebView webView) {
        List<Integer> tops = new ArrayList<Integer>();
        float webViewContentHeight = webView.getScale() * webView.getContentHeight();// webView的总高度
        int webViewVisibleHeight = webView.getHeight();// 可视高度

        // When the page fits in the view there is a single offset, 0.
        if ((int) webViewContentHeight <= webViewVisibleHeight) {
            tops.add(0);
        } else {
            int next = 0;
            while ((int) webViewContentHeight - next > webViewVisibleHeight) {
                tops.add(next);
                next += webViewVisibleHeight;
            }

            tops.add((int) webViewContentHeight - webViewVisibleHeight);
        }

        return tops;
    }

    /**
     * Falls back to a single visible-area shot when the page fits. Otherwise it allocates one
     * ARGB_4444 bitmap of full scaled height, which the slices are drawn into.
     */
    private static void createShotsFromWebView(final WebView webView,
                                               final int waterMark, Subscriber<Bitmap> subscriber) {
        float webViewContentHeight = webView.getScale() * webView.getContentHeight(); // 网页的高度
        int webViewVisibleHeight = webView.getHeight();// 网页可视高度
        if ((int) webViewContentHeight <= webViewVisibleHeight) {
            screenshot(webView, waterMark, subscriber);
            return;
        }

        final Bitmap holder = Bitmap.createBitmap(webView.getWidth(),
                (int) webViewContentHeight, Bitmap.Config.ARGB_4444);// 用于存长图
        final Canvas canvas = new Canvas(holder);
        createShotsFromWebView(webView, canvas, holder, waterMark, subscriber);
    }

    private static void createShotsFromWebView(final WebView webView, final Canvas canvas,
                                               final Bitmap holder, final int waterMark,Subscriber<Bitmap> subscriber) {
        // concatMap subscribes to the next slice only after the previous one finishes, so the
        // scrolls and captures never interleave. Each slice is drawn into the shared canvas at its
        // own offset, on the io thread that getBitmap ends on.
        Observable.from(calculateTop(webView))
                .concatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final Integer top) {
                        return getBitmap(webView,top).map(new Func1<Bitmap, Integer>() {
                            @Override
                            public Integer call(Bitmap b) {
                                canvas.drawBitmap(b, 0f, (float) top, null);
                                return top;
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                // Only the last offset, content minus view height, passes this filter. The
                // watermark is therefore drawn once, after every slice, and the finished holder is
                // the only bitmap emitted.
                if (integer >= (int) (webView.getScale() * webView.getContentHeight()) - webView.getHeight()) {
                    drawWatermark(canvas, waterMark);
                    return true;
                }
                return false;
            }
        }).map(new Func1<Integer, Bitmap>() {
            @Override
            public Bitmap call(Integer integer) {
                return holder;
            }
        }).subscribe(new ImageSubscriber(subscriber,webView));
    }

    /**
     * Returns null for a null bitmap or when height is at least the bitmap's height, and returns
     * the whole bitmap when height is 0 or less. Otherwise it copies the rows from height - 1
     * onward. Example: height 500 on a 1000-row slice gives a 500-row copy starting at row 499.
     */
    private static Bitmap cutLastBitmap(Bitmap bitmap, int height) {
        if (bitmap == null || height >= bitmap.getHeight())
            return null;
        if (height <= 0)
            return bitmap;
        return Bitmap.createBitmap(bitmap, 0, height - 1, bitmap.getWidth(), bitmap.getHeight() - height);
    }

    /**
     * A null canvas or a resId of 0 or less draws nothing. The horizontal step is one third of the
     * canvas width, and the vertical step is the watermark width times √0.5. Example: a 900-wide
     * canvas and a 200-px mark give dx 300 and dy 141.
     */
    private static void drawWatermark(Canvas canvas, int resId) {
        if (canvas != null && resId > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId, options);

            Bitmap wm = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId);
            Matrix matrix = new Matrix();
            drawWatermark(canvas, wm, matrix, 0, canvas.getWidth() / 3, (int) (wm.getWidth() * Math.sqrt(0.5)));
            wm.recycle();
        }
    }

    /**
     * Each call resets the matrix, rotates the mark -45 degrees about the origin and moves it down
     * to top. It then stamps three copies, each dy lower and dx further right than the one before.
     * It recurses from the new top until top reaches the canvas height, so there is one call per
     * 3*dy rows.
     */
    private static void drawWatermark(Canvas canvas, Bitmap wm, Matrix matrix, int top, int dx, int dy) {
        if (top >= canvas.getHeight())
            return;
        matrix.reset();
        matrix.postRotate(-45);
        matrix.postTranslate(0, top);
        for (int i = 0; i < 3; i++) {
            matrix.postTranslate(0, dy);
            canvas.drawBitmap(wm, matrix, null);
            matrix.postTranslate(dx, 0);
            top += dy;
        }
        drawWatermark(canvas, wm, matrix, top, dx, dy);
    }

    /**
     * Scrolling and layout run on the main thread. The stream then moves to io for a 100 ms delay
     * and returns to the main thread to capture, so the capture comes 100 ms after the scroll.
     */
    private static Observable<Bitmap> getBitmap(final WebView webView, final int top) {
        return Observable.just(webView).observeOn(AndroidSchedulers.mainThread()).map(new Func1<WebView, WebView>() {
            @Override
            public WebView call(WebView webView) {
                webView.setDrawingCacheEnabled(true);
                // 滚动到目标位置后重新测量布局，避免截屏不完全
                webView.scrollTo(0, top);
                // From API 11 the view is laid out again at its current position and exact current
                // size. Earlier versions measure it without constraints and lay it out at the
                // origin.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    webView.measure(
                            View.MeasureSpec.makeMeasureSpec(webView.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(webView.getHeight(), View.MeasureSpec.EXACTLY)
                    );
                    webView.layout((int) webView.getX(), (int) webView.getY(),
                            (int) webView.getX() + webView.getMeasuredWidth(),
                            (int) webView.getY() + webView.getMeasuredHeight()
                    );
                } else {
                    webView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    webView.layout(0, 0, webView.getMeasuredWidth(),
                            webView.getMeasuredHeight());
                }
                return webView;
            }
        }).observeOn(Schedulers.io()).delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<WebView, Bitmap>() {
            @Override
            public Bitmap call(WebView webView) {
                // -1 skips the watermark on each slice; full-page captures add it once to the
                // combined image.
                Bitmap bitmap = getBitmapFromWebView(webView, top, -1);
                // Each captured slice is also passed to FileUtil.saveBitmap2File.
                FileUtil.saveBitmap2File(bitmap);
                return bitmap;
            }
        }).observeOn(Schedulers.io());

    }

    /**
     * Uses the drawing cache when it exists, copying its measured-size area and then releasing the
     * cache. Without a cache it draws the view onto a canvas shifted up by top. A waterMark above
     * 0 copies the result into a new bitmap and adds the watermark there.
     */
    private static Bitmap getBitmapFromWebView(WebView webView, int top, int waterMark) {
        if (webView == null)
            return null;

        Bitmap bitmap;
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(true);

        if (webView.getDrawingCache() == null) { // 获取缓存为空时直接绘制到画布
            bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                    webView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(bitmap);
            canvas.translate(0f, -top);
            webView.draw(canvas);
        } else {
            bitmap = Bitmap.createBitmap(webView.getDrawingCache(), 0, 0,
                    webView.getMeasuredWidth(), webView.getMeasuredHeight());
            webView.setDrawingCacheEnabled(false);
            webView.destroyDrawingCache();
        }

        // addWaterMarkerPattern
        if (waterMark > 0) {
            final Bitmap longBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(longBitmap);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            drawWatermark(canvas, waterMark);
            return longBitmap;
        }
        return bitmap;
    }

    /**
     * 截取屏幕bitmap 暂无法实现
     */
    public static Bitmap screenshot() {

        return null;
    }

    /**
     * 截取WebView可视区域的屏幕
     */
    public static Bitmap screenshot(WebView webView, int waterMark) {
        if (webView == null)
            return null;

        return getBitmapFromWebView(webView, 0, waterMark);
    }

    /**
     * 截取WebView载入页面的屏幕
     *
     * @param fullContent 是否截取全部
     */
    public static Bitmap screenshot(WebView webView, boolean fullContent) {
        if (webView == null)
            return null;

        // Not full: returns the visible area with no watermark.
        if (!fullContent)
            return screenshot(webView, -1);
        float webViewContentHeight = webView.getScale() * webView.getContentHeight();// 网页的高度

        // Allocates the whole scaled content height and fills it with one draw call on the calling
        // thread.
        final Bitmap holder = Bitmap.createBitmap(webView.getWidth(),
                (int) webViewContentHeight, Bitmap.Config.ARGB_4444);// 用于存长图
        final Canvas canvas = new Canvas(holder);
        webView.draw(canvas);
        return holder;
    }

    /**
     * 异步截取view
     *
     * @param fullContent  截取全部界面
     * @param waterMark    水印资源id，小于等于0时不添加水印
     */
    public static void screenshot(final WebView webView, boolean fullContent, final int waterMark, Subscriber<Bitmap> subscriber) {
        // A null view emits a single null and no onCompleted.
        if (webView == null) {
            subscriber.onNext(null);
            return;
        }
        if (!fullContent) {
            screenshot(webView, waterMark, subscriber);
            return;
        }
        // Resets to the top, enables the cache and hides the vertical scrollbar before slicing;
        // ImageSubscriber undoes these when the stream completes.
        webView.scrollTo(0, 0);
        webView.buildDrawingCache(true);
        webView.setDrawingCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        createShotsFromWebView(webView, waterMark, subscriber);
    }

    /**
     * Captures the visible area on the main thread and passes the result to the given subscriber.
     */
    public static void screenshot(final WebView webView, final int waterMark, Subscriber<Bitmap> subscriber) {
        Observable.just(webView).observeOn(AndroidSchedulers.mainThread()).map(new Func1<WebView, Bitmap>() {
            @Override
            public Bitmap call(WebView wb) {
                return screenshot(wb, waterMark);
            }
        }).subscribe(subscriber);
    }

    /**
     * 截取分散的长图到列表（适用于截取特别长的图，有可能出现OOM）
     */
    public static void screenshots(final WebView webView, Subscriber<List<Bitmap>> subscriber) {
        // Emits the slices as separate bitmaps rather than one tall image; a null view emits a
        // single null.
        if (webView == null) {
            subscriber.onNext(null);
            return;
        }

        webView.scrollTo(0, 0);
        webView.buildDrawingCache(true);
        webView.setDrawingCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);

        final List<Integer> tops = calculateTop(webView);
        Observable.from(tops).concatMap(new Func1<Integer, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(final Integer top) {
                return getBitmap(webView,top);
            }
        }).buffer(tops.size()).map(new Func1<List<Bitmap>, List<Bitmap>>() {
            @Override
            public List<Bitmap> call(List<Bitmap> list) {
                if (list.size() < 2)
                    return list;
                // size is the number of rows the last slice shares with the one before it.
                // Example: offsets 1000 and 1500 with view 1000 give 1000 - 1500 + 1000 = 500, so
                // the cut keeps 500 rows.
                int size = webView.getHeight() - tops.get(tops.size() - 1) + tops.get(tops.size() - 2);
                Bitmap bitmap = cutLastBitmap(list.remove(list.size() - 1), size);
                // If cutLastBitmap returns null, the last slice is dropped from the list.
                if (bitmap != null)
                    list.add(bitmap);
                return list;
            }
        }).subscribe(subscriber);
    }

    /**
     * Stores the latest bitmap and passes it on once, at completion, after scrolling back to the
     * top, showing the scrollbar and destroying the drawing cache. Start and error events go
     * straight through.
     */
    private static class ImageSubscriber extends Subscriber<Bitmap> {

        private WebView webView;
        private Subscriber<Bitmap> subscriber;
        private Bitmap bitmap;

        ImageSubscriber(Subscriber<Bitmap> subscriber, WebView webView) {
            this.webView = webView;
            this.subscriber = subscriber;
        }

        @Override
        public void onCompleted() {
            webView.scrollTo(0, 0);
            webView.setVerticalScrollBarEnabled(true);
            webView.setDrawingCacheEnabled(false);
            webView.destroyDrawingCache();
            subscriber.onNext(bitmap);
            subscriber.onCompleted();
        }

        @Override
        public void onError(Throwable throwable) {
            subscriber.onError(throwable);
        }

        @Override
        public void onNext(Bitmap bitmap) {
            // Each value overwrites the last, so only the final holder reaches the wrapped
            // subscriber.
            this.bitmap = bitmap;
        }

        @Override
        public void onStart() {
            subscriber.onStart();
        }
    }
}
