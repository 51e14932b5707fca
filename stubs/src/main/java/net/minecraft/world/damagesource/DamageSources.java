// Stand-in for Minecraft's DamageSources: the vanilla damage sources the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DamageSources {
    public static final ResourceKey<DamageType> DRY_OUT = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("dry_out"));
    public static final ResourceKey<DamageType> GENERIC = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("generic"));

    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    private DamageSource source(ResourceKey<DamageType> key) {
        // Looks the type up per call; Minecraft builds its sources once, at construction.
        return new DamageSource(registries.lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(key));
    }

    public DamageSource dryOut() {
        return source(DRY_OUT);
    }
}
