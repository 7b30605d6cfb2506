/*
 * Shows the hit and miss counts that QuizCNH passes in as string extras, and lets the user reset
 * them. The reset does not touch stored data here: zerarProc relaunches QuizCNH with ZERAR set to
 * "1", and QuizCNH's onCreate checks that extra and clears its saved counts.
 */
package com.caltato.simuladochn.cnh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Desempenho extends Activity {

	public final static String ZERAR = "com.caltato.simuladocnh.zerar";
	private Intent iZerar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desempenho);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desempenho);

		Intent intent = getIntent();
		String acertos = intent
				.getStringExtra(QuizCNH.CNH_ACERTOS);
		String erros = intent
				.getStringExtra(QuizCNH.CNH_ERROS);
		TextView t = findViewById(R.id.textoDesempenho);
		t.setText("Seu desempenho atual:\nAcertos: " + acertos + "\nErros: "
				+ erros);
		iZerar = new Intent(this, QuizCNH.class);
	}

	public void zerarProc(View v) {
		// Only the literal "1" triggers the reset in QuizCNH, so any other value would relaunch
		// the quiz with the score kept.
		iZerar.putExtra(ZERAR, "1");
		Toast.makeText(this, "A pontuação foi zerada!", Toast.LENGTH_SHORT).show();
		TextView t = findViewById(R.id.textoDesempenho);
		t.setText("Seu desempenho atual:\nAcertos: 0\nErros: 0");
		startActivity(iZerar);
	}

	public void voltar(View v) {
		this.finish();
	}

}
