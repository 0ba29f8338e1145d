import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text entry for renaming the pet chosen in the system menu: a TextBox whose OK makes the text
 * (min to max characters) that pet's name; OK and 返回 both go back to the game canvas.
 */
public class AdvancedScreen implements CommandListener {
	TextBox box;
	Command ok, back;
	SystemMenu menu;
	int min;

	public void init(String title, String hint, String text, int min, int max, SystemMenu menu) {
		this.menu = menu;
		this.min = min;
		box = new TextBox(title + "(" + hint + ")", text, max, TextField.ANY);
		ok = new Command("确定", Command.OK, 1);
		back = new Command("返回", Command.BACK, 1);
		box.addCommand(ok);
		box.addCommand(back);
		box.setCommandListener(this);
		SceneCanvas.self.setCurrent(box);
	}

	public void commandAction(Command c, Displayable d) {
		String s = box.getString().trim();
		if (c == ok && s.length() >= Math.max(min, 1)) {
			PetData pet = SystemMenu.pets[menu.petTakedList.getPosition()];
			pet.petName = s;
			GameData.updatePetData(new PetData[] { pet });
		}
		SceneCanvas.self.setCurrent(SceneCanvas.self);
	}
}
