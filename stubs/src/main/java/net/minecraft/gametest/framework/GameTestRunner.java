// Stand-in for Minecraft's game test runner: runs each registered @GameTest on the running server and reports.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;

public final class GameTestRunner {
    private static final int REGION_SPACING = 32;

    private GameTestRunner() {
    }

    /** Runs every enabled test, prints PASS/FAIL lines and a summary; true when no required test failed. */
    public static boolean runAll(MinecraftServer server) {
        Set<String> enabled = enabledNamespaces();
        List<Method> tests = new ArrayList<>();
        for (Class<?> testClass : testClasses()) {
            Arrays.stream(testClass.getDeclaredMethods())
                    .filter(m -> m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers()))
                    .filter(m -> enabled.isEmpty() || enabled.contains(namespace(m)))
                    .sorted(Comparator.comparing(Method::getName))
                    .forEach(tests::add);
        }
        int passed = 0;
        int failed = 0;
        boolean requiredOk = true;
        for (int i = 0; i < tests.size(); i++) {
            Method method = tests.get(i);
            String name = method.getDeclaringClass().getSimpleName().toLowerCase() + "." + method.getName().toLowerCase();
            // Each test's origin sits 32 blocks further along x, so the third test starts at x 64.
            // Unlike Minecraft, no structure template is placed there.
            String failure = run(server, method, new BlockPos(i * REGION_SPACING, 0, 0));
            if (failure == null) {
                passed++;
                System.out.println("PASS " + name);
            } else {
                failed++;
                requiredOk &= !method.getAnnotation(GameTest.class).required();
                System.out.println("FAIL " + name + ": " + failure);
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return requiredOk;
    }

    /** Runs one test in a fresh region; returns null on success or the failure message. */
    private static String run(MinecraftServer server, Method method, BlockPos origin) {
        GameTest spec = method.getAnnotation(GameTest.class);
        GameTestHelper helper = new GameTestHelper(server.overworld(), origin);
        try {
            for (long t = 0; t < spec.setupTicks(); t++) server.tickServer();
            method.setAccessible(true);
            method.invoke(null, helper);
            for (int t = 0; !helper.hasSucceeded() && t < spec.timeoutTicks(); t++) server.tickServer();
            return helper.hasSucceeded() ? null : "timed out after " + spec.timeoutTicks() + " ticks";
        } catch (InvocationTargetException e) {
            return describe(e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return describe(e);
        } finally {
            helper.cleanUp();
        }
    }

    private static String describe(Throwable e) {
        return e instanceof GameTestAssertException ? e.getMessage() : e.toString();
    }

    /** The template namespace decides whether a test is enabled, as NeoForge does. */
    private static String namespace(Method method) {
        String explicit = method.getAnnotation(GameTest.class).templateNamespace();
        if (!explicit.isEmpty()) return explicit;
        GameTestHolder holder = method.getDeclaringClass().getAnnotation(GameTestHolder.class);
        return holder != null ? holder.value() : "minecraft";
    }

    private static Set<String> enabledNamespaces() {
        Set<String> enabled = new LinkedHashSet<>();
        for (String ns : System.getProperty("neoforge.enabledGameTestNamespaces", "").split(",")) {
            if (!ns.isBlank()) enabled.add(ns.trim());
        }
        return enabled;
    }

    /** @GameTestHolder classes among the mod's classes, then those registered through RegisterGameTestsEvent. */
    private static Set<Class<?>> testClasses() {
        Set<Class<?>> classes = new LinkedHashSet<>();
        for (Class<?> c : ModLoader.modClasses()) {
            if (c.isAnnotationPresent(GameTestHolder.class)) classes.add(c);
        }
        classes.addAll(ModLoader.postOnModBus(new RegisterGameTestsEvent()).classes());
        return classes;
    }
}
