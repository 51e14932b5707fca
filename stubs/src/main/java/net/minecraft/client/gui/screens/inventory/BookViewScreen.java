// Stand-in for Minecraft's BookViewScreen: a book of pages, one shown at a time, with a Done button below.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

/**
 * Draws the book, the current page's wrapped text and a Done sprite, with no page-turn buttons or
 * page number, both of which Minecraft's screen has.
 */
public class BookViewScreen extends Screen {
    private static final Identifier BOOK_TEXTURE = Identifier.withDefaultNamespace("textures/gui/book.png");
    private static final Identifier BUTTON_SPRITE = Identifier.withDefaultNamespace("widget/button");
    private static final int BOOK_SIZE = 192;
    private static final int TEXT_LEFT = 36;
    private static final int TEXT_TOP = 30;
    private static final int TEXT_WIDTH = 114;
    private static final int TEXT_COLOUR = 0xFF000000;

    private BookAccess bookAccess;
    private int currentPage;

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.empty());
        this.bookAccess = bookAccess;
    }

    public void setBookAccess(BookAccess bookAccess) {
        this.bookAccess = bookAccess;
        currentPage = Math.clamp(currentPage, 0, Math.max(0, bookAccess.getPageCount() - 1));
    }

    /** Turns to the page (from 0); false when the book has no such page. */
    public boolean setPage(int page) {
        // Here an out-of-range page gives false and the page stays, whereas Minecraft clamps the
        // page and returns true only when it changes.
        if (page < 0 || page >= bookAccess.getPageCount()) return false;
        currentPage = page;
        return true;
    }

    protected int backgroundTop() {
        return 2;
    }

    /** Top of the Done button. */
    protected int menuControlsTop() {
        return backgroundTop() + BOOK_SIZE + 2;
    }

    protected void closeContainerOnServer() {
    }

    @Override
    public void onClose() {
        closeContainerOnServer();
        super.onClose();
    }

    /** The book with the current page's text wrapped on it, and the Done button. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int left = (width - BOOK_SIZE) / 2;
        int top = backgroundTop();
        graphics.blit(RenderPipelines.GUI_TEXTURED, BOOK_TEXTURE, left, top, 0, 0, BOOK_SIZE, BOOK_SIZE, 256, 256);
        if (bookAccess.getPageCount() > 0) {
            List<FormattedCharSequence> lines = font.split(bookAccess.getPage(currentPage), TEXT_WIDTH);
            for (int i = 0; i < lines.size(); i++) {
                graphics.text(font, lines.get(i), left + TEXT_LEFT, top + TEXT_TOP + i * font.lineHeight, TEXT_COLOUR, false);
            }
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BUTTON_SPRITE, width / 2 - 100, menuControlsTop(), 200, 20);
    }

    public record BookAccess(List<Component> pages) {
        public int getPageCount() {
            return pages.size();
        }

        public Component getPage(int page) {
            return pages.get(page);
        }
    }
}
