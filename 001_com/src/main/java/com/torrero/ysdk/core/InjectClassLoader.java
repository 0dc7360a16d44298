/*
 * Every class is looked up in the original loader first, and the dex loader is used only when that
 * lookup throws ClassNotFoundException, so a class present in both always comes from the original.
 */
package com.torrero.ysdk.core;

/**
 * 注入的类加载器：先从原来的加载器（框架和宿主的类）找，找不到再从插件 dex 找。
 * Either loader may be missing: the dex one when loading the dex failed, the original one on a
 * runtime whose package info keeps no loader of its own.
 */
public class InjectClassLoader extends ClassLoader {
    private final ClassLoader original;
    private final ClassLoader dex;

    public InjectClassLoader(ClassLoader original, ClassLoader dex) {
        // loadClass never calls super, so this parent link is not used for lookups here.
        super(original);
        this.original = original;
        this.dex = dex;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (original != null) {
            try {
                return original.loadClass(name);
            } catch (ClassNotFoundException e) {
                if (dex == null) {
                    throw e;
                }
            }
        }
        if (dex == null) {
            throw new ClassNotFoundException(name);
        }
        return dex.loadClass(name);
    }
}
