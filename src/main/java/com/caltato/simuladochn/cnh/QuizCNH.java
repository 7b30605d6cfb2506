/*
 * Runs a multiple-choice quiz built from the asset file "banco1". onCreate loads its lines into
 * lin, restores the hit and miss counts from this activity's private preferences, clears them if
 * Desempenho sent ZERAR "1", and then builds the first question. MontaQuestao picks a random line,
 * splits it on "|", shuffles its four answers and records in alternativa_correta the radio
 * position of the correct answer. respondePergunta compares the checked button with that position,
 * increments and commits one counter, and disables the answer button until proximaPergunta builds
 * the next question. mostraDesempenho hands the counts to Desempenho as strings.
 */
package com.caltato.simuladochn.cnh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.StringTokenizer;

public class QuizCNH extends Activity {

	/**
	 * Holds the persisted counts under the keys "acertos" and "erros".
	 */
	private SharedPreferences pref_cnh;
	/**
	 * Raw question lines from the asset; cl is the number of slots the loader filled, including
	 * the entry that ended the read.
	 */
	private String[] lin;
	private int[] ultimas = { 0, 0, 0, 0, 0 };
	/**
	 * alternativa_correta is the radio position 0 to 3 of the correct answer, set by MontaQuestao
	 * and read by respondePergunta; acertos and erros are in-memory copies of the stored counts.
	 */
	private int cl, alternativa_correta, acertos, erros;

	/**
	 * Desempenho reads the counts under these keys with getStringExtra.
	 */
	public final static String CNH_ACERTOS = "com.caltato.simuladocnh.acertos";
	public final static String CNH_ERROS = "com.caltato.simuladocnh.erros";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_cnh);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_cnh);
		lin = new String[200];
		cl = 0;
		InputStream f;
		String lin_tmp;
		try {
			f = this.getAssets().open("banco1");
			BufferedReader questoes_arquivo = new BufferedReader(
					new InputStreamReader(f));
			// Each pass stores the line before the test, so the blank or null line that stops the
			// loop is also put in lin and counted. Example: three question lines then a blank line
			// give lin[0..2] as questions, lin[3] as "" and cl as 4.
			do {
				lin_tmp = questoes_arquivo.readLine();
				lin[cl] = lin_tmp;
				cl += 1;
			} while (!"".equals(lin_tmp) && (lin_tmp != null || cl > 299));
			questoes_arquivo.close();
		} catch (Exception e) {
			// Any failure opening or reading the asset is rethrown as an Error, which nothing here
			// catches.
			throw new Error("Erro ao abrir banco de dados..." + e.toString());
		}
		// getPreferences ties the file to this activity, so Desempenho never reads it and only
		// sees the counts passed as extras.
		pref_cnh = getPreferences(MODE_PRIVATE);
		try {
			acertos = pref_cnh.getInt("acertos", 0);
			erros = pref_cnh.getInt("erros", 0);
		} catch (Exception e) {
			throw new Error("Erro ao ler preferencias..." + e.toString());
		}
		Button desempenho = findViewById(R.id.Pontuacao);
		// Shows hits over answers given, e.g. 7 hits and 3 misses give "7/10".
		desempenho.setText(acertos + "/" + (acertos + erros));
		// Runs after the label is set so the reset's "0/0" replaces the restored score, and before
		// the first question is built.
		if ("1".equals(getIntent().getStringExtra(Desempenho.ZERAR)))
			ZerarPontuacao();
		MontaQuestao();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads both counters so the in-memory values match the committed ones; the score
		// button label is not refreshed here.
		try {
			acertos = pref_cnh.getInt("acertos", 0);
			erros = pref_cnh.getInt("erros", 0);
		} catch (Exception e) {
			throw new Error("Erro ao ler preferencias..." + e.toString());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			acertos = pref_cnh.getInt("acertos", 0);
			erros = pref_cnh.getInt("erros", 0);
		} catch (Exception e) {
			throw new Error("Erro ao ler preferencias..." + e.toString());
		}
	}

	/**
	 * Clears both counters in memory and in preferences; commit writes synchronously before the
	 * label is reset.
	 */
	protected void ZerarPontuacao() {
		acertos = 0;
		erros = 0;
		SharedPreferences.Editor editor = pref_cnh.edit();
		editor.putInt("acertos", acertos);
		editor.putInt("erros", erros);
		editor.commit();
		Button desempenho = findViewById(R.id.Pontuacao);
		desempenho.setText("0/0");
	}

	public void proximaPergunta(View view) {
		MontaQuestao();
	}

	public void MontaQuestao() {
		Random _r = new Random();
		int _n, _c;
		boolean _f;
		do {
			// nextInt(cl - 1) yields 0 to cl - 2, which leaves out the last filled slot, the entry
			// that ended loading. With cl at 4 the draw is 0, 1 or 2. A cl of 1, from a blank
			// first line, gives a bound of 0 and nextInt throws.
			_n = _r.nextInt(cl - 1);
			_f = false;
			for (_c = 0; _c < 5; _c++) {
				if (ultimas[_c] == _n) {
					_f = true;
				}
			}
		} while (_f);
		// StringTokenizer skips empty fields between adjacent "|" separators, and the seven
		// nextToken calls below throw if a line has fewer than seven fields.
		StringTokenizer toks = new StringTokenizer(lin[_n], "|");
		String tipo_questao = toks.nextToken(); // 1=questao simples 2=placas,
												// etc
		String p = toks.nextToken(); // Armazena a pergunta
		String[] alternativas = { "", "", "", "" }; // Variaveis que armazenam as
													// alternativas
		alternativas[0] = toks.nextToken();
		alternativas[1] = toks.nextToken();
		alternativas[2] = toks.nextToken();
		alternativas[3] = toks.nextToken();
		toks.nextToken(); // Descarta o quinto campo (a alternativa correta
							// esta sempre na 1.a posicao)
		int[] ordem_alternativas = new int[4];
		ordem_alternativas[0] = 0;
		ordem_alternativas[1] = 0;
		ordem_alternativas[2] = 0;
		ordem_alternativas[3] = 0;
		// A slot still holding 0 counts as free. Values 1 to 3 go into three distinct free slots,
		// while the 0 from the first pass leaves its slot looking free. The one slot never given 1
		// to 3 keeps 0, so the result is always a permutation of 0 to 3. Example: draws of slots
		// 2, 0 and 3 for values 1, 2 and 3 give {2, 0, 1, 3}.
		for (_c = 0; _c < 4; _c++) {
			do {
				_n = _r.nextInt(4);
			} while (ordem_alternativas[_n] != 0);
			ordem_alternativas[_n] = _c;
		}
		// Preencher a view
		TextView pergunta = findViewById(R.id.caixaPergunta);
		RadioButton alt1 = findViewById(R.id.alt1);
		RadioButton alt2 = findViewById(R.id.alt2);
		RadioButton alt3 = findViewById(R.id.alt3);
		RadioButton alt4 = findViewById(R.id.alt4);
		// Type 1 shows the text; type 2 treats the text as an image key. Any other type leaves the
		// question view as the previous question set it.
		int tipo = Integer.parseInt(tipo_questao);
		if (tipo == 1) {
			// Removes any sign image left by an earlier type 2 question.
			pergunta.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			pergunta.setText(p);
		} else if (tipo == 2) {
			// The launcher icon is shown when the key matches none of the tests below. Each test
			// is separate, and the keys are distinct, so at most one replaces it.
			Drawable placa = getBaseContext().getResources().getDrawable(
					R.drawable.ic_launcher);
			if (p.equals("a1a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a1a);
			if (p.equals("a1b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a1b);
			if (p.equals("a2a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a2a);
			if (p.equals("a2b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a2b);
			if (p.equals("a3a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a3a);
			if (p.equals("a3b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a3b);
			if (p.equals("a4a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a4a);
			if (p.equals("a4b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a4b);
			if (p.equals("a5a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a5a);
			if (p.equals("a5b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a5b);
			if (p.equals("a6"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a6);
			if (p.equals("a7a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a7a);
			if (p.equals("a7b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a7b);
			if (p.equals("a8"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a8);
			if (p.equals("a9"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a9);
			if (p.equals("a10a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a10a);
			if (p.equals("a10b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a10b);
			if (p.equals("a11a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a11a);
			if (p.equals("a11b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a11b);
			if (p.equals("a12"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a12);
			if (p.equals("a13a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a13a);
			if (p.equals("a13b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a13b);
			if (p.equals("a14"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a14);
			if (p.equals("a15"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a15);
			if (p.equals("a16"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a16);
			if (p.equals("a17"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a17);
			if (p.equals("a18"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a18);
			if (p.equals("a19"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a19);
			if (p.equals("a20a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a20a);
			if (p.equals("a20b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a20b);
			if (p.equals("a21a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a21a);
			if (p.equals("a21b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a21b);
			if (p.equals("a21c"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a21c);
			if (p.equals("a21d"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a21d);
			if (p.equals("a22"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a22);
			if (p.equals("a23"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a23);
			if (p.equals("a24"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a24);
			if (p.equals("a25"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a25);
			if (p.equals("a26a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a26a);
			if (p.equals("a26b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a26b);
			if (p.equals("a27"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a27);
			if (p.equals("a28"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a28);
			if (p.equals("a29"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a29);
			if (p.equals("a30a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a30a);
			if (p.equals("a30b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a30b);
			if (p.equals("a30c"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a30c);
			if (p.equals("a31"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a31);
			if (p.equals("a32a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a32a);
			if (p.equals("a32b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a32b);
			if (p.equals("a33a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a33a);
			if (p.equals("a33b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a33b);
			if (p.equals("a34"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a34);
			if (p.equals("a35"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a35);
			if (p.equals("a36"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a36);
			if (p.equals("a37"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a37);
			if (p.equals("a38"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a38);
			if (p.equals("a39"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a39);
			if (p.equals("a40"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.a40);
			if (p.equals("r1"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r1);
			if (p.equals("r2"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r2);
			if (p.equals("r3"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r3);
			if (p.equals("r4a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r4a);
			if (p.equals("r4b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r4b);
			if (p.equals("r5a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r5a);
			if (p.equals("r5b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r5b);
			if (p.equals("r6a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r6a);
			if (p.equals("r6b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r6b);
			if (p.equals("r6c"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r6c);
			if (p.equals("r7"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r7);
			if (p.equals("r8a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r8a);
			if (p.equals("r8b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r8b);
			if (p.equals("r9"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r9);
			if (p.equals("r10"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r10);
			if (p.equals("r11"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r11);
			if (p.equals("r12"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r12);
			if (p.equals("r13"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r13);
			if (p.equals("r14"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r14);
			if (p.equals("r15"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r15);
			if (p.equals("r16"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r16);
			if (p.equals("r17"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r17);
			if (p.equals("r18"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r18);
			if (p.equals("r19"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r19);
			if (p.equals("r20"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r20);
			if (p.equals("r21"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r21);
			if (p.equals("r22"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r22);
			if (p.equals("r23"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r23);
			if (p.equals("r24a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r24a);
			if (p.equals("r24b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r24b);
			if (p.equals("r25b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r25b);
			if (p.equals("r31"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r31);
			if (p.equals("r32"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r32);
			if (p.equals("r33"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r33);
			if (p.equals("r34"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r34);
			if (p.equals("r35a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r35a);
			if (p.equals("r35b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r35b);
			if (p.equals("r36a"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r36a);
			if (p.equals("r36b"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r36b);
			if (p.equals("r37"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r37);
			if (p.equals("r38"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r38);
			if (p.equals("r39"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r39);
			if (p.equals("r40"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.r40);
			if (p.equals("s1"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.s1);
			if (p.equals("s2"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.s2);
			if (p.equals("s3"))
				placa = getBaseContext().getResources().getDrawable(
						R.drawable.s3);
			// The question text is fixed for signs, and the image is drawn below it in the bottom
			// drawable position.
			pergunta.setText("Qual o significado da placa a seguir?");
			pergunta.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					placa);
		}
		// Position i shows alternativas[ordem_alternativas[i]]. With the order {2, 0, 1, 3}, alt2
		// shows alternativas[0], the correct answer.
		alt1.setText(alternativas[ordem_alternativas[0]]);
		alt2.setText(alternativas[ordem_alternativas[1]]);
		alt3.setText(alternativas[ordem_alternativas[2]]);
		alt4.setText(alternativas[ordem_alternativas[3]]);
		// Exactly one entry of the permutation is 0, so one branch always sets
		// alternativa_correta; in the example above it becomes 1.
		if (ordem_alternativas[0] == 0)
			alternativa_correta = 0;
		else if (ordem_alternativas[1] == 0)
			alternativa_correta = 1;
		else if (ordem_alternativas[2] == 0)
			alternativa_correta = 2;
		else if (ordem_alternativas[3] == 0)
			alternativa_correta = 3;
		// Clearing the selection and re-enabling the answer button undoes the state left by
		// respondePergunta for the previous question.
		RadioGroup grupo_alternativas = findViewById(R.id.alternativas);
		grupo_alternativas.clearCheck();
		Button responde = findViewById(R.id.botaoResponde);
		responde.setEnabled(true);
	}

	public void respondePergunta(View view) {
		RadioButton alt1 = findViewById(R.id.alt1);
		RadioButton alt2 = findViewById(R.id.alt2);
		RadioButton alt3 = findViewById(R.id.alt3);
		RadioButton alt4 = findViewById(R.id.alt4);
		// With no button checked, respondido stays -1. That never equals alternativa_correta (0 to
		// 3), so answering with no choice counts as a miss.
		int respondido = -1;
		if (alt1.isChecked())
			respondido = 0;
		if (alt2.isChecked())
			respondido = 1;
		if (alt3.isChecked())
			respondido = 2;
		if (alt4.isChecked())
			respondido = 3;
		// Only the changed key is written, so the other stored counter keeps its value.
		if (respondido == alternativa_correta) {
			Toast.makeText(this, "Parabéns, você acertou!",
					Toast.LENGTH_SHORT).show();
			acertos += 1;
			SharedPreferences.Editor editor = pref_cnh.edit();
			editor.putInt("acertos", acertos);
			editor.commit();
		} else {
			Toast.makeText(this,
					"Você errou esta questão!", Toast.LENGTH_SHORT).show();
			erros += 1;
			SharedPreferences.Editor editor = pref_cnh.edit();
			editor.putInt("erros", erros);
			editor.commit();
		}
		Button desempenho = findViewById(R.id.Pontuacao);
		desempenho.setText(acertos + "/" + (acertos + erros));
		// Disabling the button stops one question from being scored twice; MontaQuestao enables it
		// again.
		Button responde = findViewById(R.id.botaoResponde);
		responde.setEnabled(false);
	}

	public void mostraDesempenho(View view) {
		Intent iDesempenho = new Intent(this, Desempenho.class);
		// Counts are sent as strings because Desempenho reads them with getStringExtra; "" + 7
		// gives "7".
		iDesempenho.putExtra(CNH_ACERTOS, "" + acertos);
		iDesempenho.putExtra(CNH_ERROS, "" + erros);
		startActivity(iDesempenho);
	}

}
