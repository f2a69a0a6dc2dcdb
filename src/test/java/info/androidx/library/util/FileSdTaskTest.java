package info.androidx.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileSdTaskTest {

	@Test
	public void dataFolderGoesOutAndComesBack() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		File data = new File(act.getFilesDir(), "premamacalen/sub");
		data.mkdirs();
		File file = new File(data, "premama.txt");
		Files.write(file.toPath(), "記録".getBytes(StandardCharsets.UTF_8));

		assertTrue(new FileSdToOutTask(act, "premamacalen").execute().get());
		shadowOf(Looper.getMainLooper()).idle();
		File out = new File(act.getExternalFilesDir(null), "premamacalen/sub/premama.txt");
		assertEquals("記録", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));

		file.delete();
		assertTrue(new FileSdFromOutTask(act, "premamacalen").execute().get());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("記録", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
