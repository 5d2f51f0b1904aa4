// Stand-in for FML's mod loader: finds the mod's @Mod/@EventBusSubscriber classes, builds them and fires the startup events.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    /** Classes under this package on the classpath are the mod's. */
    public static final String MOD_PACKAGE = "com.renlalio";
    /** Run (with the mod bus) at the end of a client load; the client stand-in posts its registration events here. */
    public static final List<Consumer<IEventBus>> CLIENT_STARTUP = new CopyOnWriteArrayList<>();

    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
    private static final Set<Class<?>> BUILT = new HashSet<>();
    private static final Set<Class<?>> SUBSCRIBED = new HashSet<>();
    private static IEventBus modBus;
    private static List<Class<?>> modClasses;
    private static boolean commonDone;
    private static boolean clientDone;
    private static Throwable failure;
    private static List<DataPackRegistryEvent.Entry<?>> dataPackRegistries = List.of();
    private static List<DataMapType<?, ?>> dataMapTypes = List.of();

    private ModLoader() {}

    /** Boots the mod for a side; repeated calls do nothing more (a client load after a server load adds the client part). */
    public static synchronized void load(Dist dist) {
        if (failure != null) throw new IllegalStateException("Mod loading failed earlier in this JVM", failure);
        try {
            doLoad(dist);
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        }
    }

    private static void doLoad(Dist dist) {
        if (commonDone && (dist == Dist.DEDICATED_SERVER || clientDone)) return;
        if (modBus == null) {
            Bootstrap.bootStrap();
            // One bus is built for the whole load, and every container shares it, unlike FML,
            // where each mod gets its own mod event bus.
            modBus = BusBuilder.builder().build();
            modClasses = scan();
        }
        for (Class<?> c : modClasses) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist) && BUILT.add(c)) construct(c, container(mod.value(), true), dist);
        }
        for (Class<?> c : modClasses) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist) && SUBSCRIBED.add(c)) subscribe(c);
        }
        // Only these startup events are posted; FML also fires later lifecycle events such as
        // InterModEnqueueEvent, InterModProcessEvent and FMLLoadCompleteEvent, which this stub
        // never posts.
        if (!commonDone) {
            commonDone = true;
            registerAll();
            DataPackRegistryEvent.NewRegistry newRegistries = modBus.post(new DataPackRegistryEvent.NewRegistry());
            dataPackRegistries = newRegistries.getRegistries();
            dataMapTypes = modBus.post(new RegisterDataMapTypesEvent()).getTypes();
            modBus.post(new RegisterCapabilitiesEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            loadConfigs();
            // Because every container shares the one mod bus, each listener on it receives the
            // common setup event of every container, not just its own mod's.
            for (ModContainer container : CONTAINERS.values()) modBus.post(new FMLCommonSetupEvent(container));
        }
        // Only the client gets a side-specific setup event here; FML also posts
        // FMLDedicatedServerSetupEvent when it runs as a dedicated server, which this stub never
        // does.
        if (dist == Dist.CLIENT && !clientDone) {
            clientDone = true;
            for (ModContainer container : CONTAINERS.values()) modBus.post(new FMLClientSetupEvent(container));
            CLIENT_STARTUP.forEach(hook -> hook.accept(modBus));
        }
    }

    public static IEventBus modBus() {
        return modBus;
    }

    /** Every class of the mod, found by the loader's scan (empty before loading), for annotation lookups. */
    public static List<Class<?>> modClasses() {
        return modClasses == null ? List.of() : modClasses;
    }

    /** Posts an event on the mod bus (the client stand-in uses this for its registration events). */
    public static <T extends Event> T postOnModBus(T event) {
        if (modBus == null) throw new IllegalStateException("The mod is not loaded yet");
        return modBus.post(event);
    }

    public static synchronized ModContainer container(String modId) {
        return CONTAINERS.get(modId);
    }

    public static List<DataPackRegistryEvent.Entry<?>> dataPackRegistries() {
        return dataPackRegistries;
    }

    public static List<DataMapType<?, ?>> dataMapTypes() {
        return dataMapTypes;
    }

    /** The game directory: system property renlalio.gameDir, else the working directory. */
    public static Path gameDir() {
        return Paths.get(System.getProperty("renlalio.gameDir", "."));
    }

    private static ModContainer container(String modId, boolean create) {
        return create ? CONTAINERS.computeIfAbsent(modId, id -> new ModContainer(id, modBus)) : CONTAINERS.get(modId);
    }

    private static List<Class<?>> scan() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ModLoader.class.getClassLoader();
        String root = MOD_PACKAGE.replace('.', '/');
        for (String path : ResourceManager.scanClasspath(root).keySet()) {
            // FML finds @Mod and @EventBusSubscriber classes from the annotations in the mod files
            // it scans; here only the classes found under MOD_PACKAGE are seen.
            if (!path.endsWith(".class") || path.endsWith("module-info.class") || path.endsWith("package-info.class")) continue;
            String name = MOD_PACKAGE + "." + path.substring(0, path.length() - 6).replace('/', '.');
            try {
                found.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError | IllegalClassLoadError e) {
                // A mixin class is merged into its target, never loaded itself; the launcher's transformer refuses it.
                LOGGER.debug("Skipping {}: {}", name, e.toString());
            }
        }
        found.sort((a, b) -> a.getName().compareTo(b.getName()));
        return found;
    }

    private static void construct(Class<?> modClass, ModContainer container, Dist dist) {
        // FML requires a mod class to have exactly one public constructor; this stub takes
        // whichever declared constructor comes first, of any access, and makes it accessible.
        Constructor<?> ctor = modClass.getDeclaredConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) args[i] = modBus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = dist;
            else throw new IllegalStateException("Unsupported @Mod constructor parameter " + types[i] + " in " + modClass);
        }
        try {
            ctor.setAccessible(true);
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow("Failed to construct mod " + modClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw rethrow("Failed to construct mod " + modClass.getName(), e);
        }
    }

    /** Adds each static @SubscribeEvent method: to the mod bus for IModBusEvent types, else to NeoForge.EVENT_BUS. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> owner) {
        for (Method method : owner.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalStateException("@SubscribeEvent method must be static with one Event parameter: " + method);
            }
            Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(sub.priority(), sub.receiveCanceled(), type, event -> invoke(method, event));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            throw rethrow("Listener " + method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw rethrow("Listener " + method + " is not accessible", e);
        }
    }

    private static RuntimeException rethrow(String message, Throwable cause) {
        if (cause instanceof RuntimeException r) return r;
        if (cause instanceof Error err) throw err;
        return new IllegalStateException(message, cause);
    }

    /** One RegisterEvent per registry: data components, blocks, items, then the rest in creation order. */
    private static void registerAll() {
        Registry<?> neoForge = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS;
        List<Registry<?>> order = new ArrayList<>(List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM));
        BuiltInRegistries.REGISTRY.forEach(r -> {
            if (!order.contains(r)) order.add(r);
        });
        if (!order.contains(neoForge)) order.add(neoForge);
        for (Registry<?> registry : order) modBus.post(new RegisterEvent(registry.key(), registry));
        LOGGER.info("Registered {} items and {} blocks", BuiltInRegistries.ITEM.size(), BuiltInRegistries.BLOCK.size());
    }

    private static void loadConfigs() {
        Path dir = gameDir().resolve("config");
        for (ModContainer container : CONTAINERS.values()) {
            for (ModConfig config : container.getConfigs()) {
                // Every config type, server configs included, is loaded here from the shared
                // config folder when the mod loads, unlike FML, which loads server configs per
                // world when a server starts.
                config.getSpec().load(dir.resolve(config.getFileName()));
                LOGGER.info("Loaded {} config {}", config.getType().extension(), dir.resolve(config.getFileName()));
            }
        }
    }
}
