package tv.cylavio.vitals.client.mixin;

import net.minecraft.client.gui.screens.inventory.BookViewScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tv.cylavio.vitals.client.screen.CalendarScreen;
import tv.cylavio.vitals.season.CalendarScreenLayout;

/**
 * Replaces the book background's top edge for the calendar screen with the
 * calendar layout's value; other book screens keep vanilla's.
 */
@Mixin(BookViewScreen.class)
public abstract class BookViewScreenCalendarMixin {
	@Inject(
			method = "backgroundTop()I",
			at = @At("RETURN"),
			cancellable = true)
	private void dktVitals$calendarBookTop(CallbackInfoReturnable<Integer> cir) {
		// The cast through Object lets the mixin test its own target against the subclass; other
		// book screens keep the value vanilla returned.
		if ((Object) this instanceof CalendarScreen screen) {
			cir.setReturnValue(CalendarScreenLayout.bookTop(screen.height));
		}
	}
}
