/**
 * Marker for the battle classes (FightScreen, Fighter): they keep their own constants, none is
 * shared through this interface.
 */
public interface FightConst {
}
