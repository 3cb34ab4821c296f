// Stand-in for the game's look control (the game is not served here): keeps what its mob looks at.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;
    public class_1297 target;

    class_1333(class_1308 mob) {
        this.mob = mob;
    }

    public void method_6226(class_1297 target, float maxYawChange, float maxPitchChange) {
        this.target = target;
        mob.record("looks at " + target);
    }
}
