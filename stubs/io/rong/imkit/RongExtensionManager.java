// Stands in for the RongCloud SDK: the registered input bar modules; each is started with the app key
// when registered. It starts with the default module.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager
{
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();
    private String appKey;

    static void init(String appKey)
    {
        synchronized (INSTANCE) {
            INSTANCE.appKey = appKey;
            INSTANCE.modules.clear();
        }
        INSTANCE.registerExtensionModule(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance()
    {
        return INSTANCE;
    }

    public void registerExtensionModule(IExtensionModule module)
    {
        synchronized (this) {
            modules.add(module);
        }
        module.onInit(appKey);
    }

    public synchronized void unregisterExtensionModule(IExtensionModule module)
    {
        modules.remove(module);
    }

    public synchronized List<IExtensionModule> getExtensionModules()
    {
        return new ArrayList<>(modules);
    }
}
