package com.evralio.pathlabpro

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Also the "start the app" command:  mvn -q test -Dtest=AppScreenshotTest  -> target/screenshots/login.png */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppScreenshotTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = AppStartSupport.forgetDatabase()

    @Test
    fun loginScreen() {
        rule.onNodeWithText("Phlebotomist Portal").assertExists()
        rule.waitForIdle()
        // captureToImage() times out under Robolectric: draw the decor view into a software canvas.
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        val out = File(System.getProperty("pathlab.screenshot", "target/screenshots/login.png"))
        val colours = Screenshots.write(bitmap, out)
        println("screenshot: ${out.absolutePath} ${bitmap.width}x${bitmap.height}, $colours colours")
        assertTrue("only $colours colours: blank picture?", colours > 20)
    }
}
