/*
 * Checks the app's resources under Robolectric with a plain Application. The first test finds the
 * generated view binding classes by listing the folder that holds ItemGenreBinding.class, loads
 * each by name and inflates it through its static inflate method. The second test turns every file
 * in the drawable folder into a resource id and draws each one as a Compose Image hosted by the
 * compose rule. The context getter reads the application context again each time it is used.
 */
package com.example.ttnbox.databinding

import android.app.Application
import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The layouts hold every view their binding looks up, and the drawables load in Compose. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // resources need none of the app's start-up
class ResourcesTest {
    @get:Rule
    val compose = createComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun `every view binding inflates its layout`() {
        // The folder holding ItemGenreBinding.class is taken as the folder of all generated
        // bindings. File(URI) accepts only file URIs, so the classes must sit in a directory on
        // disk, not inside a jar.
        val dir = File(ViewBinding::class.java.classLoader!!
            .getResource("com/example/ttnbox/databinding/ItemGenreBinding.class")!!.toURI()).parentFile
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // The count pins the number of layouts, so adding or removing a layout means changing this
        // number.
        assertEquals(55, bindings.size)
        val inflater = LayoutInflater.from(context)
        for (name in bindings) {
            val cls = Class.forName("com.example.ttnbox.databinding.$name")
            // bind() throws on a missing id or a view of the wrong class
            val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            assertNotNull(name, binding.root)
        }
    }

    @Test
    fun `every drawable loads through painterResource`() {
        // Names are read relative to the working directory, and only the part before the first dot
        // is kept, so both "icon.xml" and "icon.9.png" give "icon".
        val names = File("src/main/res/drawable").list()!!.map { it.substringBefore('.') }
        val ids = names.map { context.resources.getIdentifier(it, "drawable", context.packageName) }
        // getIdentifier gives 0 for a name with no drawable, and the name itself is the failure
        // message.
        ids.forEachIndexed { i, id -> assertNotEquals(names[i], 0, id) }
        compose.setContent { ids.forEach { Image(painterResource(it), contentDescription = "d$it") } }
        // Each description "d" plus the id must match exactly one node. A drawable that failed to
        // compose fails single(), and so does an id that appears twice.
        ids.forEach { compose.onAllNodesWithContentDescription("d$it").fetchSemanticsNodes().single() }
    }
}
