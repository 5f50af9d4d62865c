/*
 * Binds DownloadService as a client would, starts a download of a 307,200-byte file and collects
 * every progress report. It then checks that the start callback ran, that every report carries the
 * full size, and that the saved file matches the expected byte pattern byte for byte.
 */
package com.cs.csgamesdk.download.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.Constant;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void boundServiceDownloadsTheFileInThreadsAndReportsProgress() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
		// The service is created and then reached through its binder, which is the path an app
		// takes.
		DownloadService service = ((DownloadService.DownloadBinder) Robolectric.buildService(DownloadService.class, intent)
				.create().get().onBind(intent)).getService();
		String url = "http://sdk.example/download/jobsd_game.apk";
		// Copy-on-write because download threads add reports while the test thread reads them.
		List<int[]> reports = new CopyOnWriteArrayList<int[]>();
		boolean[] started = new boolean[1];
		service.download(url, new DownloadProgressListener() {
			public void onDownloadSize(int filesize, int downloadSize) {
				reports.add(new int[] {filesize, downloadSize});
			}
		}, () -> started[0] = true);

		// Waits until the last report shows all 307,200 bytes (300 × 1024) downloaded.
		StandIn.await(() -> !reports.isEmpty() && reports.get(reports.size() - 1)[1] == 307200);
		assertTrue(started[0]);
		for (int[] r : reports) {
			assertEquals(307200, r[0]);
		}
		File file = new File(new File(Environment.getExternalStorageDirectory(), Constant.SAVE_DIR), "jobsd_game.apk");
		byte[] bytes = Files.readAllBytes(file.toPath());
		assertEquals(307200, bytes.length);
		for (int i = 0; i < bytes.length; i++) { // the stand-in's pattern, so every thread's range sits in place
			// For example, i = 256 gives 256 × 31 + 1 = 7937, which casts to byte 1.
			assertEquals("byte " + i, (byte) (i * 31 + (i >> 8)), bytes[i]);
		}
	}
}
