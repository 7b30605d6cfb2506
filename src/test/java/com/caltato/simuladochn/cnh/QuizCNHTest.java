/*
 * Robolectric tests that drive the quiz activity and its score screen through their views. Helpers
 * launch the app's launcher activity and read the question bank asset. They match the four
 * radio-button texts on screen to a bank line, so each test knows the right answer (field 2), a
 * wrong one (field 3) and whether the question is a sign (field 0 is "2") or text. Tests then
 * click the answer, next and score controls and check the toasts, the "hits/total" label, the
 * button state, the sign image, and how the counts carry to later launches and get reset.
 */
package com.caltato.simuladochn.cnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizCNHTest {

	/**
	 * The four alternative radio buttons; every helper scans all of them, because the quiz may
	 * show a line's answers in any order.
	 */
	private static final int[] ALTS = { R.id.alt1, R.id.alt2, R.id.alt3, R.id.alt4 };

	/** Starts the activity that the launcher intent of the app's package names. */
	static Activity launch() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the package has no launcher activity, and
		// getComponent below would then throw.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start and resume, so the views exist and the first question is
		// already on screen when this returns.
		return Robolectric.buildActivity(main, intent).setup().get();
	}

	static QuizCNH launchQuiz() throws Exception {
		return (QuizCNH) launch();
	}

	/** The questions of the bank, each split into its fields; the first line names the fields. */
	static List<String[]> bank(Activity a) throws Exception {
		List<String[]> lines = new ArrayList<>();
		BufferedReader r = new BufferedReader(new InputStreamReader(a.getAssets().open("banco1"), "UTF-8"));
		// Skips the header line that names the fields.
		r.readLine();
		for (String l; (l = r.readLine()) != null;)
			lines.add(l.split("\\|"));
		return lines;
	}

	/** The fields of the bank line whose four answers are the ones on screen. */
	static String[] lineOnScreen(Activity a) throws Exception {
		Set<String> shown = new HashSet<>();
		for (int id : ALTS)
			shown.add(((RadioButton) a.findViewById(id)).getText().toString());
		for (String[] f : bank(a))
			if (shown.equals(new HashSet<>(Arrays.asList(f).subList(2, 6))))
				return f;
		throw new AssertionError("answers on screen match no bank line: " + shown);
	}

	static RadioButton alternative(Activity a, String text) {
		for (int id : ALTS) {
			RadioButton b = a.findViewById(id);
			if (b.getText().toString().equals(text))
				return b;
		}
		throw new AssertionError(text);
	}

	static View button(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches views whose text contains the string, ignoring case; get(0)
		// throws if nothing matched.
		return found.get(0);
	}

	static String label(Activity a) {
		return ((Button) a.findViewById(R.id.Pontuacao)).getText().toString();
	}

	static void answerRight(Activity a) throws Exception {
		// Field 2 of the matched line is taken as the right answer, wherever the quiz placed it.
		alternative(a, lineOnScreen(a)[2]).setChecked(true);
		a.findViewById(R.id.botaoResponde).performClick();
	}

	@Test
	public void startsFromTheLauncherWithAQuestionAndTheScore() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof QuizCNH);
		assertEquals("0/0", label(a));
		String[] line = lineOnScreen(a);
		String text = ((TextView) a.findViewById(R.id.caixaPergunta)).getText().toString();
		// Text questions (type "1") show field 1 itself; any other type shows the fixed sign
		// prompt.
		assertEquals(line[0].equals("1") ? line[1] : "Qual o significado da placa a seguir?", text);
		assertTrue(a.findViewById(R.id.botaoResponde).isEnabled());
	}

	@Test
	public void rightAnswerCountsAHitAndLocksTheQuestion() throws Exception {
		QuizCNH a = launchQuiz();
		answerRight(a);
		assertEquals("Parabéns, você acertou!", ShadowToast.getTextOfLatestToast());
		assertEquals("1/1", label(a));
		assertFalse(a.findViewById(R.id.botaoResponde).isEnabled());
	}

	@Test
	public void wrongOrNoAnswerCountsAMiss() throws Exception {
		QuizCNH a = launchQuiz();
		String[] line = lineOnScreen(a);
		alternative(a, line[3]).setChecked(true);
		a.findViewById(R.id.botaoResponde).performClick();
		assertEquals("Você errou esta questão!", ShadowToast.getTextOfLatestToast());
		assertEquals("0/1", label(a));
		assertFalse(a.findViewById(R.id.botaoResponde).isEnabled());

		button(a, "Próxima").performClick();
		// After "Próxima" nothing is checked, so answering now with no choice must also count as a
		// miss, which moves the label from 0/1 to 0/2.
		a.findViewById(R.id.botaoResponde).performClick();
		assertEquals("Você errou esta questão!", ShadowToast.getTextOfLatestToast());
		assertEquals("0/2", label(a));
	}

	@Test
	public void nextQuestionClearsTheChoiceAndUnlocks() throws Exception {
		QuizCNH a = launchQuiz();
		answerRight(a);
		button(a, "Próxima").performClick();
		assertEquals(-1, ((RadioGroup) a.findViewById(R.id.alternativas)).getCheckedRadioButtonId());
		assertTrue(a.findViewById(R.id.botaoResponde).isEnabled());
		lineOnScreen(a);
	}

	@Test
	public void everySignShowsItsOwnImageAndTextQuestionsNone() throws Exception {
		QuizCNH a = launchQuiz();
		Set<String> seen = new HashSet<>();
		// The size check at the end passes only if these 400 draws reached every line and no two
		// lines share field 1.
		for (int i = 0; i < 400; i++) {
			String[] line = lineOnScreen(a);
			TextView q = a.findViewById(R.id.caixaPergunta);
			// Index 3 of getCompoundDrawables is the bottom drawable (left, top, right, bottom).
			Drawable below = q.getCompoundDrawables()[3];
			if (line[0].equals("2")) {
				assertEquals("Qual o significado da placa a seguir?", q.getText().toString());
				assertNotNull(line[1], below);
				// For sign lines, field 1 is a drawable name. getIdentifier returns 0 for an
				// unknown name, and then the resource-id check fails.
				int own = a.getResources().getIdentifier(line[1], "drawable", a.getPackageName());
				assertEquals(line[1], own, shadowOf(below).getCreatedFromResId());
			} else {
				assertEquals(line[1], q.getText().toString());
				assertNull(below);
			}
			seen.add(line[1]);
			button(a, "Próxima").performClick();
		}
		assertEquals(bank(a).size(), seen.size());
	}

	@Test
	public void scoreIsKeptForALaterStart() throws Exception {
		// Three separate activity instances: the first scores 1/1, the second answers with nothing
		// checked, and the third must read 1/2, so the counts outlive each instance.
		answerRight(launchQuiz());
		QuizCNH wrong = launchQuiz();
		wrong.findViewById(R.id.botaoResponde).performClick();
		assertEquals("1/2", label(launchQuiz()));
	}

	/** Opens the score screen from a quiz that has one hit and one miss. */
	static Desempenho scoreScreen() throws Exception {
		QuizCNH quiz = launchQuiz();
		answerRight(quiz);
		button(quiz, "Próxima").performClick();
		quiz.findViewById(R.id.botaoResponde).performClick();
		// Clicking the score label starts Desempenho; the intent it fired is used to build the
		// screen under test.
		quiz.findViewById(R.id.Pontuacao).performClick();
		Intent shown = shadowOf(quiz).getNextStartedActivity();
		return Robolectric.buildActivity(Desempenho.class, shown).setup().get();
	}

	static String text(Desempenho d) {
		return ((TextView) d.findViewById(R.id.textoDesempenho)).getText().toString();
	}

	@Test
	public void scoreScreenShowsTheQuizCounts() throws Exception {
		assertEquals("Seu desempenho atual:\nAcertos: 1\nErros: 1", text(scoreScreen()));
	}

	@Test
	public void resetZerosTheScoreInTheQuizItStarts() throws Exception {
		Desempenho d = scoreScreen();
		// A reset shows a toast, rewrites the text in place and starts a new quiz. That quiz and a
		// later launch must both read 0/0.
		button(d, "Zerar").performClick();
		assertEquals("A pontuação foi zerada!", ShadowToast.getTextOfLatestToast());
		assertEquals("Seu desempenho atual:\nAcertos: 0\nErros: 0", text(d));
		Intent quiz = shadowOf(d).getNextStartedActivity();
		assertEquals(QuizCNH.class.getName(), quiz.getComponent().getClassName());
		assertEquals("0/0", label(Robolectric.buildActivity(QuizCNH.class, quiz).setup().get()));
		assertEquals("0/0", label(launchQuiz()));
	}

	@Test
	public void backClosesTheScoreScreen() throws Exception {
		Desempenho d = scoreScreen();
		button(d, "Voltar").performClick();
		assertTrue(d.isFinishing());
	}
}
