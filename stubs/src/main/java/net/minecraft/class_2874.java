// Stand-in for Minecraft's DimensionType (class_2874): whether the dimension has a ceiling.
package net.minecraft;

public record class_2874(boolean comp_643) {
}
