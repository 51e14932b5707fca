package tv.cylavio.vitals.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * The creative-tab sort order for {@code dkt_vitals} items, as an explicit
 * list. It is a hint, not a completeness claim: items not on the list sort
 * last, keeping their incoming order.
 */
public final class TabOrder {

    /** Item paths in tab order, first to last. */
    static final String[] CHAIN_ORDER = {
            "water_filter",
            "filter_medium",
            "dirty_filter_medium",
            "unfired_clay_cup",
            "clay_cup",
            "filtered_water_cup",
            "clean_water_cup",
            "leather_pouch",
            "clean_water_pouch",
            "insulating_cold",
            "insulating_heat"
    };

    private TabOrder() {}

    /**
     * The sort rank of an item by its path: its index in {@link #CHAIN_ORDER},
     * or {@code CHAIN_ORDER.length} (sort last) if it isn't on the list.
     */
    public static int rank(String namespacedPath) {
        // Linear scan; the list is short. A duplicated path would always rank at its first index.
        for (int i = 0; i < CHAIN_ORDER.length; i++) {
            if (CHAIN_ORDER[i].equals(namespacedPath)) {
                return i;
            }
        }
        // Every unlisted path shares this rank, so the stable sort keeps their incoming order
        // behind the listed ones.
        return CHAIN_ORDER.length;
    }

    /** The same order applied to loose paths. */
    public static List<String> sort(Collection<String> namespacedPaths) {
        // Copies the input, which is left unsorted; an empty input gives an empty list.
        List<String> result = new ArrayList<>(namespacedPaths);
        // List.sort is stable, so equal ranks keep their relative order.
        result.sort(Comparator.comparingInt(TabOrder::rank));
        return result;
    }

    /** CHAIN_ORDER hints whose item is not among the registered paths. */
    public static List<String> staleHints(Collection<String> registeredNamespacedPaths) {
        List<String> stale = new ArrayList<>();
        for (String hint : CHAIN_ORDER) {
            // Matching is exact string equality against the registered paths, with no namespace
            // handling.
            if (!registeredNamespacedPaths.contains(hint)) {
                stale.add(hint);
            }
        }
        return stale;
    }
}
