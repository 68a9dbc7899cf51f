/*
 * Shows FAQ rows built from two parallel arrays, pairing the question and the answer found at the
 * same index.
 */
package app.dictionary.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;

public class FaqAdapter extends RecyclerView.Adapter {

    String[] questions, answers;

    public FaqAdapter(Context context, String[] q, String[] a) {
      this.questions = q;
      this.answers = a;
    }

    @Override public int getItemCount() {
       // If either array is null there are no rows. Otherwise extra entries are dropped, so 5
       // questions with 4 answers give 4 rows and the fifth question is never bound.
       return (questions == null || answers == null)
           ? 0 : Math.min(questions.length, answers.length);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      FaqViewHolder viewHolder = (FaqViewHolder) holder;
      // The count above keeps positions below both lengths, so both array reads stay in range.
      viewHolder.questionView.setText(questions[position]);
      viewHolder.answerView.setText(answers[position]);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      var v = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item, parent, false);
      return new FaqViewHolder(v);
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {
      TextView questionView, answerView;
      public FaqViewHolder(View v) {
        super(v);
        questionView = v.findViewById(R.id.question);
        answerView   = v.findViewById(R.id.answer);
      }
    }
}
