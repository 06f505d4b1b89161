// Stand-in for Minecraft's Screen (class_437).
package net.minecraft;

public abstract class class_437 {
    private final class_2561 title;

    protected class_437(class_2561 title) { this.title = title; }

    /** getTitle() */
    public class_2561 method_25440() { return title; }
}
