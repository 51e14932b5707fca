package tv.cylavio.vitals.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

import tv.cylavio.vitals.block.CalendarBlock;
import tv.cylavio.vitals.block.CalendarBlockEntity;
import tv.cylavio.vitals.temperature.TemperatureTuning;

public class CalendarBlockEntityRenderer implements BlockEntityRenderer<CalendarBlockEntity, CalendarRenderState> {
	private final Font font;

	// Distance of the text plane from the block centre, toward the front face.
	private static final float TEXT_OFFSET_FROM_CENTER = 0.43f;
	// Scale from font pixels to block units.
	private static final float TEXT_SCALE = 0.02f;
	// Vertical spacing between the two lines, in font pixels.
	private static final int LINE_SPACING = 10;
	/**
	 * Alpha must be 0xFF; in ARGB form an alpha byte of zero would draw invisible text.
	 */
	private static final int TEXT_COLOR = 0xFFE0C15C;

	public CalendarBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
		this.font = context.font();
	}

	@Override
	public CalendarRenderState createRenderState() {
		return new CalendarRenderState();
	}

	@Override
	public void extractRenderState(CalendarBlockEntity be, CalendarRenderState state, float partialTicks,
								   Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTicks, cameraPos, crumblingOverlay);
		state.seasonCode = be.getSeasonCode();
		state.dayOfSeason = be.getDayOfSeason();
		// Reads FACING from the block state, so it must run while the block still has that
		// property, or getValue throws.
		state.facing = be.getBlockState().getValue(CalendarBlock.FACING);
	}

	@Override
	public void submit(CalendarRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
					   CameraRenderState cameraState) {
		// Only the four season codes 0..3 have anything to display.
		if (state.seasonCode < 0 || state.seasonCode > 3) return;

		poseStack.pushPose();

		// Block origin sits at the corner; rotate around centre so the
		// text axis aligns with the rotated face.
		poseStack.translate(0.5f, 0.5f, 0.5f);
		// Turns with the negated yaw of the facing, so the text plane sits on the facing side
		// after the next translate.
		poseStack.mulPose(Axis.YP.rotationDegrees(-state.facing.toYRot()));
		// Move the text plane out toward the front face.
		poseStack.translate(0, 0, -TEXT_OFFSET_FROM_CENTER);

		// The font draws with +Y down, so flip Y to keep the line order
		// reading top to bottom.
		poseStack.scale(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);

		// The two lines sit at -5 and +5 font pixels, a spacing of 10 centred on the face.
		// Changing LINE_SPACING moves both lines evenly.
		submitCenteredLine(seasonLabel(state.seasonCode), -LINE_SPACING / 2.0f,
			poseStack, submitNodeCollector, state.lightCoords);
		submitCenteredLine(Component.translatable("block.dkt_vitals.calendar.day", state.dayOfSeason),
			LINE_SPACING / 2.0f, poseStack, submitNodeCollector, state.lightCoords);

		// Every pushPose here needs this pop; an early return between them would leave the stack
		// unbalanced for later renderers.
		poseStack.popPose();
	}

	private void submitCenteredLine(Component line, float y, PoseStack poseStack,
	                                SubmitNodeCollector submitNodeCollector, int lightCoords) {
		FormattedCharSequence text = line.getVisualOrderText();
		// Centre horizontally around the block-local origin so the line
		// sits in the middle of the face.
		float x = -font.width(text) / 2.0f;
		submitNodeCollector.submitText(poseStack, x, y, text, false, Font.DisplayMode.POLYGON_OFFSET,
			lightCoords, TEXT_COLOR, 0, 0);
	}

	private static Component seasonLabel(int seasonCode) {
		return switch (seasonCode) {
			case TemperatureTuning.SEASON_SUMMER -> Component.translatable("season.dkt_vitals.name.summer");
			case TemperatureTuning.SEASON_AUTUMN -> Component.translatable("season.dkt_vitals.name.autumn");
			case TemperatureTuning.SEASON_WINTER -> Component.translatable("season.dkt_vitals.name.winter");
			// Unreachable for bad codes, since submit drops anything outside 0..3; only code 0
			// lands here.
			default -> Component.translatable("season.dkt_vitals.name.spring");
		};
	}
}
