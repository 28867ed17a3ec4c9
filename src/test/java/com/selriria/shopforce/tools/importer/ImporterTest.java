package com.selriria.shopforce.tools.importer;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.selriria.shopforce.adapter.InventoryImportFailedAdapter;
import com.selriria.shopforce.network.response.InventoryRacksResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picked file's "sku quantity" lines become rack lines; refused and unreadable lines are listed as failed. */
@RunWith(RobolectricTestRunner.class)
public class ImporterTest {

    /** Reads lines as the stocktake's file import does; only A100 and B200 are known products. */
    private static class SkuParser implements ImportParser<String> {
        @Override
        public ImportResultBean parse(String line) {
            String[] fields = line.split("[\t ,]+");
            if (fields.length != 2 || !Arrays.asList("A100", "B200").contains(fields[0])) {
                return null;
            }
            InventoryRacksResponse.LinesBean bean = new InventoryRacksResponse.LinesBean();
            bean.setQuantity(Integer.valueOf(fields[1]));
            return bean;
        }

        @Override
        public RawResult parseToRawResult(String line) {
            if (line.isEmpty()) {
                return null;
            }
            InventoryImportFailedAdapter.ImportRawResult raw = new InventoryImportFailedAdapter.ImportRawResult();
            raw.setSku(line.split("[\t ,]+")[0]);
            return raw;
        }
    }

    @Test
    public void fileLinesSplitIntoImportedAndFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = File.createTempFile("import", ".txt");
        Files.write(file.toPath(), "A100, 3\nZ999 1\n\nB200\t2\nA100 x\n".getBytes(StandardCharsets.UTF_8));
        AtomicReference<ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult>> got = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Importer.startImport(activity, Uri.fromFile(file), new SkuParser(),
                new Subscriber<ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        error.set(e);
                    }

                    @Override
                    public void onNext(ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult> result) {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        got.set(result);
                    }
                });
        for (int i = 0; i < 100 && got.get() == null && error.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(error.get());
        ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult> result = got.get();
        assertEquals(2, result.getResult().size());
        assertEquals(3, (int) result.getResult().get(0).getQuantity());
        assertEquals(2, (int) result.getResult().get(1).getQuantity());
        // the unknown product and the line whose quantity is no number; the empty line is neither
        assertEquals(2, result.getFailedLines().size());
        assertEquals("Z999", result.getFailedLines().get(0).getSku());
        assertEquals("A100", result.getFailedLines().get(1).getSku());
        assertTrue(result.hasResult() && result.hasFailedResult());
    }
}
