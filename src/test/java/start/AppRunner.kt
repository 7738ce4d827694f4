package start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * Robolectric as Android starts an app: the manifest's content providers (the Facebook SDK's
 * FacebookInitProvider, ML Kit's MlKitInitProvider) are created before Application.onCreate, which
 * Robolectric leaves off by default. Each test is a new process's start: ML Kit's context, a static
 * that its provider sets once per process, and lifecycle's one AndroidViewModelFactory, which holds
 * the first test's application, are dropped first, and the app's image cache, which holds drawables
 * loaded at the last test's screen density, is emptied (tests share the sandbox's classes).
 * A spinner reports its selection as a device's does, after layout with the row's view (Robolectric's
 * stand-in otherwise calls the listener with no view). Crashlytics hands an uncaught exception on to the default
 * handler it found, which Android always sets and the JVM leaves null: one that throws it on is set first.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler { _, e -> throw e }
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val mlKitContext = sandbox.robolectricClassLoader.loadClass("com.google.mlkit.common.sdkinternal.MlKitContext")
        mlKitContext.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == mlKitContext }
            .forEach { it.isAccessible = true; it.set(null, null) }
        sandbox.robolectricClassLoader.loadClass("androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory")
            .getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        val imageCache = sandbox.robolectricClassLoader.loadClass("io.mitavik.utils.cache.LRUImageCache")
        imageCache.getDeclaredField("cache").apply { isAccessible = true }.get(imageCache.getMethod("getInstance").invoke(null))
            .let { it.javaClass.getMethod("evictAll").invoke(it) }
        val environment = (sandbox as AndroidSandbox).testEnvironment
        val install = environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
        // Read when the application is set up here; reset so other tests sharing the sandbox keep the default.
        install.invoke(environment, true)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            install.invoke(environment, false)
        }
    }
}
